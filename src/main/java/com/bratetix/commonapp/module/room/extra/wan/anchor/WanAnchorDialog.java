package com.bratetix.commonapp.module.room.extra.wan.anchor;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.live.entity.WanApplyInfo;

/**
 * A viewer asks to play along with the anchor; the anchor takes him or not. Either answer closes
 * it, and the listener hears which.
 */
public class WanAnchorDialog extends SimpleTipDialog {
    private WanApplyInfo info;
    private Listener listener;

    public static class Listener {
        public void onAccept(WanApplyInfo info) {
        }

        public void onRefuse(WanApplyInfo info) {
        }
    }

    public WanAnchorDialog(Context context) {
        super(context);
        showCancel();
        // The tip is fixed. Who applied is known only from info, which goes to the listener.
        setTipText(context.getString(R.string.anchor_wan_apply_tip));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInfo(WanApplyInfo info) {
        this.info = info;
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            // info is null when setInfo was not called, and it is passed on as it is.
            listener.onAccept(info);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onRefuse(info);
        }
    }
}
