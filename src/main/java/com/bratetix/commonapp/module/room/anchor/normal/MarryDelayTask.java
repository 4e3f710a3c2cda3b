/*
 * Asks the activity to recompute the message list's bottom y when run; it carries no other data.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 相亲面板显示后，按它的位置重排消息列表 */
class MarryDelayTask implements Runnable {
    final FullScreenPushActivity activity;
    MarryDelayTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.updateMsgBottomY();
    }
}
