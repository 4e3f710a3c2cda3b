/*
 * Stops the current link or PK on confirm; type is ignored, so every confirm stops it.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.dialog.ConfirmDialog;

/** 确认断开PK/连麦 */
class TipConfirmListener extends ConfirmDialog.Listener {
    final FullScreenPushActivity activity;
    TipConfirmListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onConfirm(int type) {
        activity.stopLinkPk();
    }
}
