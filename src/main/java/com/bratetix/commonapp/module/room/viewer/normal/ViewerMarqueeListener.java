/*
 * When the bottom gift marquee's animation ends, hides its scroll container with INVISIBLE, which
 * keeps its layout space, and skips this when the view is null.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

import lib.textview.AlwaysMarqueeTextView;

/** 底部礼物横幅滚完后隐藏 */
class ViewerMarqueeListener implements AlwaysMarqueeTextView.AnimListener {
    final FullScreenPullActivity activity;
    ViewerMarqueeListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAnimEnd() {
        if (activity.bottomScrollView != null) {
            activity.bottomScrollView.setVisibility(View.INVISIBLE);
        }
    }
}
