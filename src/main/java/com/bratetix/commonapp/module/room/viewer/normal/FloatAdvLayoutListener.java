/*
 * Runs once after the floating ad view has been laid out, then recomputes the message area through
 * updateMsgArea.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.ViewTreeObserver;

/** 浮动广告排好后，消息区和红包的位置跟着调整 */
class FloatAdvLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullScreenPullActivity activity;
    FloatAdvLayoutListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself first; otherwise every later layout pass would call
        // updateMsgArea again.
        activity.floatAdvView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.updateMsgArea();
    }
}
