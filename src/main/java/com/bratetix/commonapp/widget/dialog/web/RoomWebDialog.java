package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/**
 * The PK help of a room, a web page.
 */
public class RoomWebDialog extends WebDialog {

    public RoomWebDialog(Context context) {
        super(context);
    }

    /**
     * Call this before show(), because show() loads whatever URL is set at that moment.
     */
    public void setRoomNumber(String roomNumber) {
        setUrl("iumobile/h5/templates/pk_help.html?roomnumber=" + roomNumber);
    }
}
