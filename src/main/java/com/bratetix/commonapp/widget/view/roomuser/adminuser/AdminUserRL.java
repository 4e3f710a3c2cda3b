/*
 * Lists the room's admins through RoomUserPanel, asking the server with the type "admin".
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * The room's admins.
 */
public class AdminUserRL extends RoomUserPanel {

    public AdminUserRL(Context context) {
        super(context);
    }

    public AdminUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the admins again; show also opens the panel. */
    public void refresh(boolean show) {
        if (show) {
            show("admin", roomNumber);
        } else {
            // Set before load, which sends type and drops a reply once type has changed since;
            // visibility is left alone.
            type = "admin";
            load();
        }
    }
}
