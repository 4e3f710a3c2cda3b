/*
 * When run, recomputes the message area by calling activity.updateMsgArea. It holds no state
 * beyond the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** PK条排好后，消息区和红包的位置跟着调整 */
class PkLayoutTask implements Runnable {
    final FullScreenPullActivity activity;
    PkLayoutTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.updateMsgArea();
    }
}
