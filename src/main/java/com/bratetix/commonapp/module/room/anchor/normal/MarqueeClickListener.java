/*
 * Stops the gift marquee when it is tapped.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.view.View;

/** 点礼物跑马灯：收起它 */
class MarqueeClickListener implements View.OnClickListener {
    final FullScreenPushActivity activity;
    MarqueeClickListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        activity.marqueeTextView.stopMarquee();
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        v.setVisibility(View.INVISIBLE);
    }
}
