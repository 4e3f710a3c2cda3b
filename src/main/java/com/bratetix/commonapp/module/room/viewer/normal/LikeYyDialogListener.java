/*
 * When the again button is pressed, calls activity.refreshStatus. No RoomService call is made in
 * this class.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;

/** 连麦PK结束后再来一局：主持重新发起PK */
class LikeYyDialogListener extends LikeYyDialog.Listener {
    final FullScreenPullActivity activity;
    LikeYyDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAgain() {
        activity.refreshStatus();
    }
}
