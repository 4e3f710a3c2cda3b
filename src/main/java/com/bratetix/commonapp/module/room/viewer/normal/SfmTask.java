/*
 * Same flow as SanTask but for an SFMInfo: the "name: content" text is built where the task runs,
 * then shown on the UI thread as fly message kind 1 with sender id and room number.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SFMInfo;

/** 飞屏消息：组好文字后在主线程飞过房间 */
class SfmTask implements Runnable {
    final FullScreenPullActivity activity;
    final SFMInfo info;
    SfmTask(FullScreenPullActivity a, SFMInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        final String msg = info.getFromname() + ": " + info.getContent();
        activity.runOnUi(new Runnable() {
            @Override
            public void run() {
                activity.showFlyMessage(new CostumFlyMsgExtra(), 1, msg, info.getFromid(), info.getRoomnumber());
            }
        });
    }
}
