/*
 * Ends the cover fade-out by hiding the cover unless activity.coverLocked is set, and restores
 * full opacity either way.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** 封面淡出结束：隐藏并复原透明度 */
class CoverFadeListener extends AnimatorListenerAdapter {
    final FullScreenPullActivity activity;
    CoverFadeListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // a cover locked while it faded (the paid room's) stays
        if (!activity.coverLocked) {
            activity.coverImage.setVisibility(View.INVISIBLE);
        }
        // Alpha is reset so the cover starts opaque the next time it is shown.
        activity.coverImage.setAlpha(1.0F);
        // Removes this listener from the view's animator so later cover animations don't run this
        // end handler again.
        activity.coverImage.animate().setListener(null);
    }
}
