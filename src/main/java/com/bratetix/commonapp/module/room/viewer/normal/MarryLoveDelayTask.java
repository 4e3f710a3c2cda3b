/*
 * Shows marriedView when it exists, then recomputes the message area with that view visible.
 * Nothing happens if the view is null.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

/** 视频区排好后显示婚礼视图 */
class MarryLoveDelayTask implements Runnable {
    final FullScreenPullActivity activity;
    MarryLoveDelayTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        if (activity.marriedView != null) {
            activity.marriedView.setVisibility(View.VISIBLE);
            activity.updateMsgArea();
        }
    }
}
