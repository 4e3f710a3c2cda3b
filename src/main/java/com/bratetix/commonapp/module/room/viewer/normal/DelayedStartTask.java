/*
 * Shows the follow tip when run, unless the activity is already finishing, so a delayed post
 * doesn't touch a closing screen.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 进房一段时间后提示关注主播 */
class DelayedStartTask implements Runnable {
    final FullScreenPullActivity activity;
    DelayedStartTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showFollowTip();
        }
    }
}
