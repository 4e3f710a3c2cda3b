package com.bratetix.commonapp.module.room.anchor.normal;

/** PK面板显示后，按它的位置重排消息列表 */
class PkDelayTask implements Runnable {
    final FullScreenPushActivity activity;
    PkDelayTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.updateMsgBottomY();
    }
}
