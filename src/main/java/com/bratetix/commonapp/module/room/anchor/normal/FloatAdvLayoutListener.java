/*
 * Waits for a layout pass where both the ad layout and the message list have a size, then places
 * the ad once.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.view.ViewTreeObserver;

/** 浮动广告排版后放到消息列表上方 */
class FloatAdvLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullScreenPushActivity activity;
    FloatAdvLayoutListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onGlobalLayout() {
        // Until both are positive the listener stays attached and retries on each layout; e.g.
        // msgTop 900 and height 120 put the ad at y 780.
        if (activity.floatAdvLayout.getHeight() > 0 && activity.roomMsgView.getMsgTop() > 0) {
            activity.floatAdvLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.floatAdvLayout.setY(activity.roomMsgView.getMsgTop() - activity.floatAdvLayout.getHeight());
        }
    }
}
