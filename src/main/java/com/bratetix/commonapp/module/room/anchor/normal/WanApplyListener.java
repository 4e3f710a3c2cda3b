/*
 * Answers a play-along apply: accept refreshes the list before the next apply shows, refuse only
 * shows the next; info is not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.wan.anchor.WanAnchorDialog;
import com.bratetix.live.entity.WanApplyInfo;

/** 陪玩申请：答复后显示下一个申请 */
class WanApplyListener extends WanAnchorDialog.Listener {
    final FullScreenPushActivity activity;
    WanApplyListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onAccept(WanApplyInfo info) {
        activity.refreshWanList();
        activity.showNextWanApply();
    }

    @Override
    public void onRefuse(WanApplyInfo info) {
        activity.showNextWanApply();
    }
}
