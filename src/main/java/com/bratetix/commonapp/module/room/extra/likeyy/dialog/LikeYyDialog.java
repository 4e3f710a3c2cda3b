package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * The end of a seats PK of the room: the anchor may play another round.
 */
public class LikeYyDialog extends SimpleTipDialog {
    private Listener listener;

    public static class Listener {
        public void onAgain() {
        }
    }

    public LikeYyDialog(Context context) {
        super(context);
        // Adds the cancel button; cancel only closes the dialog.
        showCancel();
        setTipText(context.getString(R.string.anchor_likeyy_tip));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onAgain();
        }
    }
}
