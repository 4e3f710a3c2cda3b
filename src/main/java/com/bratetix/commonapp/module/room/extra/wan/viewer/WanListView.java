package com.bratetix.commonapp.module.room.extra.wan.viewer;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * The users playing along with the anchor of the room.
 */
public class WanListView extends RoomUserPanel {

    public WanListView(Context context) {
        super(context);
    }

    public WanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the list; show also opens the panel. */
    public void refresh(boolean show, String room) {
        // show goes through the panel's show, which also opens it. Otherwise the room and type are
        // set here and only loaded.
        if (show) {
            show("wan", room);
        } else {
            roomNumber = room;
            type = "wan";
            load();
        }
    }
}
