/*
 * Keeps the bottom icons in step with the web layer: MODE_GAME shows game mode, every other mode
 * shows gift mode, and the message area is updated after either.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;

/** 网页层换了内容：底部图标跟着切到游戏或礼物 */
class RoomWebListener extends RoomWebRL.Listener {
    final FullScreenPullActivity activity;
    RoomWebListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onModeChanged(int mode) {
        if (mode == RoomWebRL.MODE_GAME) {
            activity.bottomIconView.showGameMode();
        } else {
            activity.bottomIconView.showGiftMode();
        }
        activity.updateMsgArea();
    }
}
