/*
 * A tip dialog with a cancel button that shows the amount taken from an HBQInfo and, on ok, hands
 * that same info to the Listener's onShare.
 */
package com.bratetix.commonapp.module.room.popup.hbq;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.live.entity.HBQInfo;

/**
 * What the user got from a red pack; ok shares it.
 */
public class HbqDialog extends SimpleTipDialog {
    private HBQInfo info;
    private Listener listener;

    public static class Listener {
        public void onShare(HBQInfo info) {
        }
    }

    public HbqDialog(Context context) {
        super(context);
        showCancel();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHbqInfo(HBQInfo info) {
        this.info = info;
        // info must not be null here, because its getGet value fills the tip string.
        setTipText(getContext().getString(R.string.anchor_hbq_tip, info.getGet()));
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            // Passes null if setHbqInfo was never called.
            listener.onShare(info);
        }
    }
}
