/*
 * Shows the end-live question with a cancel choice; OK calls the listener's onConfirm when a
 * listener is set. Listener is a class with an empty onConfirm, so a caller overrides only that
 * method.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * Asks the anchor whether to end the live.
 */
public class ExitPushTip extends SimpleTipDialog {
    private Listener listener;

    public static class Listener {
        public void onConfirm() {
        }
    }

    public ExitPushTip(Context context) {
        super(context);
        showCancel();
        setTipText(context.getString(R.string.anchor_exit_tip));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
