/*
 * Finishes the activity when the leave-room dialog is confirmed, whatever type value is passed in.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.dialog.ConfirmDialog;

/** 确认离开房间 */
class ConfirmListener extends ConfirmDialog.Listener {
    final FullScreenPullActivity activity;
    ConfirmListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onConfirm(int type) {
        activity.finish();
    }
}
