/*
 * When the mic notice dialog is confirmed, requests a mic link by calling activity.applyMic. This
 * class handles no other dialog outcome.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.lianmai.FirstDialog;

/** 连麦须知确认后申请连麦 */
class FirstDialogListener extends FirstDialog.Listener {
    final FullScreenPullActivity activity;
    FirstDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onConfirm() {
        activity.applyMic();
    }
}
