/*
 * Re-posts the activity's current anchor-leave data on EventBus, so subscribers redraw the
 * anchor-away overlay from its latest state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import org.greenrobot.eventbus.EventBus;

/** 回到前台后刷新主播离开的遮罩 */
class ResumeDelayedTask implements Runnable {
    final FullScreenPullActivity activity;
    ResumeDelayedTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        EventBus.getDefault().post(activity.getAnchorLeaveData());
    }
}
