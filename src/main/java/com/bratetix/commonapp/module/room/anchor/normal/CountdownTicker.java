/*
 * Each run adds one to activity.pressEndTime. The check comes before the increment, so onTimerDone
 * fires on the run that moves the count from downTime − 1 to downTime, and only while isInRoom is
 * true.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 计时器：计数到达设定值时触发回调 */
class CountdownTicker implements Runnable {
    final FullScreenPushActivity activity;
    CountdownTicker(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        if (activity.pressEndTime == activity.downTime - 1 && activity.isInRoom) {
            activity.onTimerDone();
        }

        activity.pressEndTime++;
    }
}
