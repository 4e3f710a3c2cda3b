/*
 * Opens the seat dialog for a tapped marry seat.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;

/** 相亲麦位：点麦位上的用户打开麦位操作 */
class MarryLoveCallback extends MarryLoveView.Listener {
    final FullScreenPushActivity activity;
    MarryLoveCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSeatClick(int seat, String nickname) {
        // A null second argument makes the tap do nothing; otherwise that value goes as the
        // dialog's first argument, with true, false and the seat.
        if (nickname != null) {
            activity.showLianMaiDialog(nickname, true, false, seat);
        }
    }
}
