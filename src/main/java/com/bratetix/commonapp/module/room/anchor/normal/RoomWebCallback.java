/*
 * Hides the web icon when the game layer returns to MODE_NORMAL and shows it for every other mode.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;

/** 游戏层换了内容：底部图标跟着切换 */
class RoomWebCallback extends RoomWebRL.Listener {
    final FullScreenPushActivity activity;
    RoomWebCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onModeChanged(int mode) {
        if (mode == RoomWebRL.MODE_NORMAL) {
            activity.updateWebIconHide();
        } else {
            activity.updateWebIconShow();
        }
    }
}
