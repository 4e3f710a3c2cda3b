/*
 * The dialog's apply action asks the activity to apply for the mic; nothing else happens in this
 * listener.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.lianmai.SecondDialog;

/** 申请连麦 */
class SecondDialogListener extends SecondDialog.Listener {
    final FullScreenPullActivity activity;
    SecondDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onApply() {
        activity.applyMic();
    }
}
