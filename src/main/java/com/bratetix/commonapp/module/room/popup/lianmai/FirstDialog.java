package com.bratetix.commonapp.module.room.popup.lianmai;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * Before a link with the anchor: says what a link shows and asks to go on.
 */
public class FirstDialog extends SimpleTipDialog {
    private Listener listener;

    public FirstDialog(Context context) {
        super(context);
        showCancel();
        // The rule text is fixed once, here at construction.
        setTipText(context.getString(R.string.viewer_lianmai_rule));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        // Only ok goes on to the link. Without a listener, ok leads nowhere.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onConfirm() {
        }
    }
}
