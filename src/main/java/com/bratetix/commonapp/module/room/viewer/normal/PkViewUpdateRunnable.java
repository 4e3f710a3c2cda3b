/*
 * Pushes one PK countdown text into the activity's PK view when run, and does nothing while that
 * view is null.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 连麦PK倒计时在主线程刷新 */
class PkViewUpdateRunnable implements Runnable {
    final FullScreenPullActivity activity;
    final String value;
    PkViewUpdateRunnable(FullScreenPullActivity a, String value) { this.activity = a; this.value = value; }

    @Override
    public void run() {
        if (activity.lianMaiPkView != null) {
            activity.lianMaiPkView.setPkTime(value);
        }
    }
}
