/*
 * Hooks the end of the cover slide to PKValueView.releaseCovers; start, cancel and repeat do
 * nothing.
 */
package com.bratetix.commonapp.module.room.extra;

import android.animation.Animator;

/**
 * Drops the covers once their slide has played.
 */
class CoverAnimatorListener implements Animator.AnimatorListener {
    final PKValueView view;

    CoverAnimatorListener(PKValueView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs when the animation ends, so the covers stay in place for the whole slide.
        view.releaseCovers();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
