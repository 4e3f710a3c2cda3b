package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * One panel for the room's viewers, the anchor's guards and his fan group, with the counts the
 * room gives it.
 */
public class MixUserListView extends RoomUserPanel {
    /**
     * The counts as the room gives them, shown as they are. An unset one prints as "null".
     */
    private String userNum, shouHuNum, guiZuNum;

    public MixUserListView(Context context) {
        super(context);
    }

    public MixUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRenQiList(String room) {
        show("renqi", room);
    }

    public void showShouHuList(String room) {
        show("shouhu", room);
    }

    public void showFansGroupList(String room) {
        show("fans", room);
    }

    public void setUserNum(String num) {
        userNum = num;
    }

    public void setShouHuNum(String num) {
        shouHuNum = num;
    }

    public void setGuiZuNum(String num) {
        guiZuNum = num;
    }

    /** The count of the list shown. */
    @Override
    protected String title() {
        // The fans list has no title.
        if ("shouhu".equals(type)) {
            return shouHuNum;
        }
        // the viewers, and the nobles among them
        return "renqi".equals(type) ? userNum + " / " + guiZuNum : null;
    }

    public void refresh() {
        // Reloads only while the panel is shown.
        refreshList();
    }
}
