/*
 * Asks the activity to recompute the message list's bottom y when run; it holds no other data.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** PK值面板排版后，按它的位置重排消息列表 */
class PkValueLayoutTask implements Runnable {
    final FullScreenPushActivity activity;
    PkValueLayoutTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.updateMsgBottomY();
    }
}
