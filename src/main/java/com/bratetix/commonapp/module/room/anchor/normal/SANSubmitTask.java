/*
 * Shows a site horn as a fly message of type 1, its text built on the UI thread as sender name,
 * colon and content, e.g. "A: hi".
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SANInfo;

/** 全站喇叭飘屏 */
class SANSubmitTask implements Runnable {
    final FullScreenPushActivity activity;
    final SANInfo info;
    SANSubmitTask(FullScreenPushActivity a, SANInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showFlyMsg(new CostumFlyMsgExtra(), 1, info.getFromname() + ": " + info.getContent(), info.getFromid(), "");
            }
        });
    }
}
