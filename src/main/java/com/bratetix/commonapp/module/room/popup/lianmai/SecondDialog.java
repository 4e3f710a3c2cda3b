package com.bratetix.commonapp.module.room.popup.lianmai;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * The link-mic entry: applies for a link with the anchor. While the user is on the mic it is not
 * active and only says so.
 */
public class SecondDialog extends SimpleTipDialog {
    private Listener listener;
    private boolean active = true;

    public SecondDialog(Context context) {
        super(context);
        showCancel();
        // The dialog starts active and shows the apply text.
        setActive(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
        // active sets both the text and whether ok applies. While the user is on the mic, ok
        // reaches no listener.
        setTipText(getContext().getString(active ? R.string.viewer_lianmai_apply : R.string.viewer_lianmai_on));
    }

    @Override
    protected void onOk() {
        // When inactive, or without a listener, ok applies for nothing.
        if (active && listener != null) {
            listener.onApply();
        }
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onApply() {
        }
    }
}
