package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBQInfo;

/** 抢红包的结果按房间消息处理 */
class ServiceRedPackListener extends RedPackFramLayout.Listener {
    final FullScreenPullActivity activity;
    ServiceRedPackListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onOpened(HBQInfo info) {
        activity.onHbqInfo(info);
    }
}
