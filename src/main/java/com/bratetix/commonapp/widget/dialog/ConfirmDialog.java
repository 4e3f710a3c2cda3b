/*
 * Builds on SimpleTipDialog: the constructor adds a cancel button and a default question text, and
 * onOk and onCancel forward to the listener with the stored type.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;

import com.bratetix.commonapp.R;

/**
 * Asks the user to confirm; the listener hears the answer. The type tells the listener which
 * question it was.
 */
public class ConfirmDialog extends SimpleTipDialog {
    /**
     * Stays 0 when setType is never called.
     */
    private int type;
    private Listener listener;

    /**
     * Both methods do nothing by default, so a caller overrides only the answer it cares about.
     */
    public static class Listener {
        public void onConfirm(int type) {
        }

        public void onCancel(int type) {
        }
    }

    public ConfirmDialog(Context context) {
        super(context);
        showCancel();
        setTipText(context.getString(R.string.anchor_confirm_tip));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        // With no listener set, a press is simply ignored.
        if (listener != null) {
            listener.onConfirm(type);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel(type);
        }
    }
}
