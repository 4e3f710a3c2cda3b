/*
 * Makes lianMaiPkView visible if it exists, then recomputes the message area with the view shown.
 * A null view leaves everything unchanged.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

/** 视频区排好后显示连麦PK视图 */
class PkViewShowRunnable implements Runnable {
    final FullScreenPullActivity activity;
    PkViewShowRunnable(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        if (activity.lianMaiPkView != null) {
            activity.lianMaiPkView.setVisibility(View.VISIBLE);
            activity.updateMsgArea();
        }
    }
}
