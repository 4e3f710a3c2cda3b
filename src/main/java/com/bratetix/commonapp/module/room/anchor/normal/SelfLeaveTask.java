/*
 * Hides the PK views when run; it carries no data beyond the activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 自己掉线：收起PK画面 */
class SelfLeaveTask implements Runnable {
    final FullScreenPushActivity activity;
    SelfLeaveTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.hidePkViews();
    }
}
