package com.bratetix.commonapp.widget.view.usercard;

import android.animation.Animator;

/**
 * When the card has slid out it forgets the user and stops listening.
 */
class HideAnimatorListener implements Animator.AnimatorListener {
    final UserCardView view;

    HideAnimatorListener(UserCardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * A cancelled animator also calls onAnimationEnd after onAnimationCancel, so the card is
     * released either way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.release();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
