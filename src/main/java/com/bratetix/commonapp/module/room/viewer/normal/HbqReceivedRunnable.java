/*
 * When run, opens the red packet result dialog by calling activity.showHbqDialog. It holds no data
 * of its own.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 抢到红包：显示抢红包结果 */
class HbqReceivedRunnable implements Runnable {
    final FullScreenPullActivity activity;
    HbqReceivedRunnable(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.showHbqDialog();
    }
}
