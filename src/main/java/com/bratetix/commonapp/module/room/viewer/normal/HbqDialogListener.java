/*
 * When the red packet dialog asks to share, shares the current room with a new ShareHelper. It
 * then posts a RedPackShareResult with status 0 on EventBus.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.activity.share.ShareHelper;
import com.bratetix.live.entity.HBQInfo;

import org.greenrobot.eventbus.EventBus;

/** 分享房间后告诉服务器红包已分享 */
class HbqDialogListener extends HbqDialog.Listener {
    final FullScreenPullActivity activity;
    HbqDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onShare(HBQInfo info) {
        new ShareHelper().share(activity, activity.roomNumber);
        // The result is posted right after share() returns, without waiting for any share outcome.
        RedPackShareResult result = new RedPackShareResult();
        result.status = 0;
        EventBus.getDefault().post(result);
    }
}
