/*
 * Opens the seat dialog for a tapped team PK seat.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;

/** 团战麦位：点麦位上的用户打开麦位操作 */
class LianMaiPkCallback extends LianMaiPkView.Listener {
    final FullScreenPushActivity activity;
    LianMaiPkCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSeatClick(int seat, String userid) {
        // A null userid makes the tap do nothing; otherwise the flags go as true and false with
        // the seat number.
        if (userid != null) {
            activity.showLianMaiDialog(userid, true, false, seat);
        }
    }
}
