/*
 * When the user's own red pack opens, its info goes to showQiangHongBao, the same method the
 * service red pack callback calls.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBQInfo;

/** 自己抢到的红包：加余额并在公屏提示 */
class RedPackCallback extends RedPackFramLayout.Listener {
    final FullScreenPushActivity activity;
    RedPackCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onOpened(HBQInfo info) {
        activity.showQiangHongBao(info);
    }
}
