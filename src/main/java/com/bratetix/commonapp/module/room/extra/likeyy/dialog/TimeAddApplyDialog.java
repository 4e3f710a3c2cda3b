/*
 * Asks the anchor to accept the other side's request for more PK time, turning the OK button into
 * onAgree and the cancel button into onRefuse.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * The other side of a team PK asks for more time; the anchor agrees or not.
 */
public class TimeAddApplyDialog extends SimpleTipDialog {
    private Listener listener;

    public static class Listener {
        public void onAgree() {
        }

        public void onRefuse() {
        }
    }

    public TimeAddApplyDialog(Context context) {
        super(context);
        showCancel();
        setTipText(context.getString(R.string.anchor_time_add_tip));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onAgree();
        }
    }

    /**
     * Without a listener both answers are dropped, so the request gets no reply from here.
     */
    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onRefuse();
        }
    }
}
