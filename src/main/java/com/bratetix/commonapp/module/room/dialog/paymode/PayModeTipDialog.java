package com.bratetix.commonapp.module.room.dialog.paymode;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * Tells the price of a paid room; the user pays to watch, or cancels.
 */
public class PayModeTipDialog extends SimpleTipDialog {
    private Listener listener;

    public PayModeTipDialog(Context context) {
        super(context);
        // Cancel shows from the start, so the user may decline to pay.
        showCancel();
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

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
