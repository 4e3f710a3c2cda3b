/*
 * On confirm, sends one gift with the chosen gift id to roomInfo.userid through RoomService.
 * Nothing is sent when the service isn't running.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.RewardTipDialog;

/** 游戏获胜后打赏主播一个礼物 */
class DaShangDialogListener extends RewardTipDialog.OnConfirmListener {
    final FullScreenPullActivity activity;
    DaShangDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onConfirm(String giftId) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendGift(activity.roomInfo.userid, giftId, 1);
        }
    }
}
