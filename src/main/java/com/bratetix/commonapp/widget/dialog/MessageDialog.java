package com.bratetix.commonapp.widget.dialog;

import android.content.Context;

/**
 * A message from the room's system with an ok button.
 */
public class MessageDialog extends SimpleTipDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * Works before or after the dialog is created, because setTipText keeps the text until the
     * views exist.
     */
    public void setMessage(String message) {
        setTipText(message);
    }
}
