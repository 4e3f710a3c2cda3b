/*
 * Hides the PK views when run; it holds only the activity and takes no data.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 连麦/PK 被对方结束：收起PK画面 */
class LinkStopRunnable implements Runnable {
    final FullScreenPushActivity activity;
    LinkStopRunnable(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.hidePkViews();
    }
}
