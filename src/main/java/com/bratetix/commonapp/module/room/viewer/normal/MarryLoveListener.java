/*
 * A tap on a marry seat applies for the mic only when the seat is empty (a null nickname) and the
 * user is not already on a mic in marryLoveView.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 婚礼空座位：不在麦上时申请上麦 */
class MarryLoveListener extends com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView.Listener {
    final FullScreenPullActivity activity;
    MarryLoveListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSeatClick(int seat, String nickname) {
        if (nickname == null && !activity.marryLoveView.isSelfOnMic()) {
            activity.applyMic();
        }
    }
}
