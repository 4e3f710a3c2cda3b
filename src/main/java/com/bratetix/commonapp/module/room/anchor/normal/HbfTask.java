/*
 * Formats the red pack fly text on the calling thread, then shows it on the UI thread.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;

/** 红包飘屏 */
class HbfTask implements Runnable {
    final FullScreenPushActivity activity;
    final HBFInfo info;
    HbfTask(FullScreenPushActivity a, HBFInfo info) { this.activity = a; this.info = info; }

    @Override
    public void run() {
        // The text is built before posting, so the UI runnable only shows it; this task uses fly
        // type 2, while the horn and paid message tasks use 1 and 0.
        final String msg = activity.getString(R.string.anchor_hbf_fly, info.getFromname());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showFlyMsg(new CostumFlyMsgExtra(), 2, msg, info.getFromid(), "");
            }
        });
    }
}
