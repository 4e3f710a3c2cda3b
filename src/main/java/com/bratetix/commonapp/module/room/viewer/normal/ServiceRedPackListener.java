package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBQInfo;

/** 自己抢到的红包：加余额并在公屏提示 */
class ServiceRedPackListener extends RedPackFramLayout.Listener {
    final FullScreenPullActivity activity;
    ServiceRedPackListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onOpened(HBQInfo info) {
        activity.onHbqReceived(info);
    }
}
