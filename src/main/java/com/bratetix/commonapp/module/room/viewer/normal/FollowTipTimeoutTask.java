/*
 * When run, removes the follow tip through activity.removeFollowTipView. The delay is set by
 * whatever posts this task.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 关注提示十秒后收起 */
class FollowTipTimeoutTask implements Runnable {
    final FullScreenPullActivity activity;
    FollowTipTimeoutTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.removeFollowTipView();
    }
}
