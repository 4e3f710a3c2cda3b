/*
 * Builds the red packet fly text from the sender name in info, then posts the fly message through
 * activity.runOnUi.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;

/** 红包消息：在主线程飞过房间 */
class HbfTask implements Runnable {
    final FullScreenPullActivity activity;
    final HBFInfo info;
    HbfTask(FullScreenPullActivity a, HBFInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        // The string is formatted on the calling thread and captured as final for the inner
        // runnable.
        final String msg = activity.getString(R.string.viewer_hbf_fly, info.getFromname());
        activity.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The sender id and room number come from the HBFInfo held since construction.
                activity.showFlyMessage(new CostumFlyMsgExtra(), 3, msg, info.getFromid(), info.getRoomnumber());
            }
        });
    }
}
