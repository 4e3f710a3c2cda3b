package com.bratetix.commonapp.widget.view.roomshouhu;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The guards of the room's anchor. Each load is also posted (GuardListData), so the room can show
 * the guard count.
 */
public class ShouHuListView extends RoomUserPanel {

    public ShouHuListView(Context context) {
        super(context);
    }

    public ShouHuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(String room) {
        show("shouhu", room);
    }

    /** Loads the guards of the room last shown. */
    public void refresh() {
        // Does nothing before a room was set or shown.
        if (roomNumber != null) {
            // Resets the type, since only guards are listed here.
            type = "shouhu";
            load();
        }
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        GuardListData data = new GuardListData();
        data.roomnumber = roomNumber;
        data.list = new ArrayList<>();
        // user[0] is the userid. The posted list holds ids only, in the server's order.
        for (String[] user : users) {
            data.list.add(user[0]);
        }
        EventBus.getDefault().post(data);
    }
}
