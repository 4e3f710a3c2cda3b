/*
 * Narrows RoomUserPanel to the nobles list: showList opens the panel for a room with the "guizu"
 * key, and the title is built from the two counts held here.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * The nobles now in the room, under a title with the viewer and noble counts.
 */
public class GuiZuListView extends RoomUserPanel {
    private String viewNum = "0";
    private String guiZuNum = "0";

    public GuiZuListView(Context context) {
        super(context);
    }

    public GuiZuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showList(String room) {
        show("guizu", room);
    }

    /**
     * Only stores the counts; they appear the next time the panel reads title().
     */
    public void updateNum(String viewNum, String guiZuNum) {
        this.viewNum = viewNum;
        this.guiZuNum = guiZuNum;
    }

    @Override
    protected String title() {
        // For example, 5 nobles among 230 viewers gives "5/230"; before any update it reads "0/0".
        return guiZuNum + "/" + viewNum;
    }
}
