/*
 * Lists the room's black list through RoomUserPanel with the type "black".
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * The users kept out of the room.
 */
public class BlackUserRL extends RoomUserPanel {

    public BlackUserRL(Context context) {
        super(context);
    }

    public BlackUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadList() {
        // Uses the room number already set (setRoomNumber or an earlier show), and opens the panel
        // too.
        show("black", roomNumber);
    }
}
