/*
 * Answers the paid-live tip: confirming sends a "pay" command carrying the price from the
 * PayBeginTipShowData this listener was built with; cancelling finishes the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeTipDialog;

/** 付费直播：付费观看，或离开房间 */
class ViewerPayTipListener extends PayModeTipDialog.Listener {
    final FullScreenPullActivity activity;
    final PayBeginTipShowData data;
    ViewerPayTipListener(FullScreenPullActivity a, PayBeginTipShowData data) { this.activity = a; this.data = data; }

    @Override
    public void onConfirm() {
        if (RoomService.isRunning()) {
            // Only while RoomService runs; otherwise confirming does nothing.
            RoomService.getInstance().sendCommand("pay", data.price);
        }
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
