package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;

import com.bratetix.commonapp.module.room.func.LinkDialog;

/**
 * The link-mic actions for a user of the room, as the one who opens it may take them.
 */
public class RoomDialog extends LinkDialog {
    private boolean showPkList;
    private boolean canJinyan;
    private String roomPermission;
    private boolean anchor;

    public RoomDialog(Context context) {
        super(context);
    }

    public void setShowPkList(boolean showPkList) {
        this.showPkList = showPkList;
    }

    public void setCanJinyan(boolean canJinyan) {
        this.canJinyan = canJinyan;
    }

    public void setRoomPermission(String roomPermission) {
        this.roomPermission = roomPermission;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /** Only the anchor or an admin, or whoever may mute in the room, takes a user off his seat. */
    @Override
    protected boolean shows(String action) {
        // The list shows when PK lists are allowed or for the anchor.
        if (LIST.equals(action)) {
            return showPkList || anchor;
        }
        // Every other action shows; KICK needs the anchor, mute rights or "admin", and a null
        // permission is no admin.
        return !KICK.equals(action) || anchor || canJinyan || "admin".equals(roomPermission);
    }

}
