/*
 * Hides the tapped view with GONE, so the view also gives up its layout space.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

/** 点一下房间公告，公告收起 */
class MarqueeClickListener implements View.OnClickListener {
    final FullScreenPullActivity activity;
    MarqueeClickListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
