/*
 * Shares the current room by its room number when the red pack dialog asks to share.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.live.entity.HBQInfo;

/** 抢到红包后分享房间 */
class GiftDialogListener extends HbqDialog.Listener {
    final FullScreenPushActivity activity;
    GiftDialogListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onShare(HBQInfo info) {
        // The info argument is not used.
        activity.shareHelper.share(activity, activity.roomNumber);
    }
}
