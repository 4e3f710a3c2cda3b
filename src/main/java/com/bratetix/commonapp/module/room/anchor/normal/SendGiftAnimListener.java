/*
 * Hides the gift marquee when its scroll ends.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.view.View;

import lib.textview.AlwaysMarqueeTextView;

/** 礼物跑马灯滚完后隐藏 */
class SendGiftAnimListener implements AlwaysMarqueeTextView.AnimListener {
    final FullScreenPushActivity activity;
    SendGiftAnimListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onAnimEnd() {
        // A null marqueeTextView is skipped; INVISIBLE keeps the view's space, as the tap handler
        // does.
        if (activity.marqueeTextView != null) {
            activity.marqueeTextView.setVisibility(View.INVISIBLE);
        }
    }
}
