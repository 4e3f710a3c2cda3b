/*
 * Shows a paid message as a fly message of type 0, its text built on the UI thread as sender name,
 * colon and content; the other fly tasks use 1 and 2.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SFMInfo;

/** 付费飘屏消息 */
class SFMSubmitTask implements Runnable {
    final FullScreenPushActivity activity;
    final SFMInfo info;
    SFMSubmitTask(FullScreenPushActivity a, SFMInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showFlyMsg(new CostumFlyMsgExtra(), 0, info.getFromname() + ": " + info.getContent(), info.getFromid(), "");
            }
        });
    }
}
