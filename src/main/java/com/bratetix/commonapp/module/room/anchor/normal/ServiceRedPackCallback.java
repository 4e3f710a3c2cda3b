/*
 * When a service red pack opens, its info goes to showQiangHongBao, the same method the user red
 * pack callback calls.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.live.entity.HBQInfo;

/** 自己抢到的官方红包：加余额并在公屏提示 */
class ServiceRedPackCallback extends ServiceRedPackFramLayout.Listener {
    final FullScreenPushActivity activity;
    ServiceRedPackCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onOpened(HBQInfo info) {
        activity.showQiangHongBao(info);
    }
}
