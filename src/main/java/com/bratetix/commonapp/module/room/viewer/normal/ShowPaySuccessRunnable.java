/*
 * Once payment succeeded, clears both the paid-cover and cover-lock flags and hides the cover; it
 * does nothing when no paid cover is shown.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 付费成功：收起付费遮罩 */
class ShowPaySuccessRunnable implements Runnable {
    final FullScreenPullActivity activity;
    ShowPaySuccessRunnable(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        if (activity.paidCoverShown) {
            activity.paidCoverShown = activity.coverLocked = false;
            activity.hideCoverImage();
        }
    }
}
