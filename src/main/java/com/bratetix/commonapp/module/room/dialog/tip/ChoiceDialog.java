/*
 * Wraps SimpleTipDialog as a yes/no prompt with a cancel button and a default confirmation tip. It
 * reports onOk as true and onCancel as false to an optional listener.
 */
package com.bratetix.commonapp.module.room.dialog.tip;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * A yes/no choice; the listener hears the answer.
 */
public class ChoiceDialog extends SimpleTipDialog {
    /**
     * While null, the answer is dropped.
     */
    private Listener listener;

    public static class Listener {
        public void onChoice(boolean yes) {
        }
    }

    public ChoiceDialog(Context context) {
        super(context);
        showCancel();
        setTipText(context.getString(R.string.anchor_confirm_tip));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onChoice(true);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onChoice(false);
        }
    }
}
