/*
 * Builds the text "name: content" from a SANInfo and hands it to the UI thread, where the activity
 * shows it as fly message kind 2 (SfmTask uses 1) with the sender id and room number.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SANInfo;

/** 全站公告：组好文字后在主线程飞过房间 */
class SanTask implements Runnable {
    final FullScreenPullActivity activity;
    final SANInfo info;
    SanTask(FullScreenPullActivity a, SANInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        // Built on the running thread; msg is final so the inner Runnable can capture it.
        final String msg = info.getFromname() + ": " + info.getContent();
        activity.runOnUi(new Runnable() {
            @Override
            public void run() {
                activity.showFlyMessage(new CostumFlyMsgExtra(), 2, msg, info.getFromid(), info.getRoomnumber());
            }
        });
    }
}
