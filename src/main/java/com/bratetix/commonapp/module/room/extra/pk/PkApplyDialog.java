/*
 * Shows another anchor's PK request as a tip with accept and refuse buttons. setApplyInfo stores
 * the request and builds the tip text from it. The buttons pass that same stored request to the
 * listener's onAccept or onRefuse.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.live.entity.PKApplyInfo;

/**
 * Another anchor asks the room's host for a PK; the host accepts or refuses.
 */
public class PkApplyDialog extends SimpleTipDialog {
    private PKApplyInfo applyInfo;
    private Listener listener;

    public PkApplyDialog(Context context) {
        super(context);
        // Makes the second button visible; it serves here as refuse.
        showCancel();
    }

    public void setApplyInfo(PKApplyInfo info) {
        applyInfo = info;
        // Falls back to the sender field when no nickname came with the request.
        String name = info.from_nickname == null ? info.from : info.from_nickname;
        setTipText(getContext().getString(R.string.viewer_pk_apply_tip, name, info.time));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterOnCreate(android.os.Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Relabels the two buttons after the base dialog is created.
        okView.setText(R.string.viewer_pk_accept);
        cancelView.setText(R.string.viewer_pk_refuse);
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            // Gets null if setApplyInfo was never called.
            listener.onAccept(applyInfo);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onRefuse(applyInfo);
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onAccept(PKApplyInfo info) {
        }

        public void onRefuse(PKApplyInfo info) {
        }
    }
}
