/*
 * Passes seat actions from the mic dialog to the room service, only while it runs.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LianMaiDialog;

/** 麦位用户：闭麦或抱下麦 */
class LianMaiDialogListener extends LianMaiDialog.Listener {
    final FullScreenPushActivity activity;
    LianMaiDialogListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onMute(String userId, String pkState, boolean mute) {
        // Only muting is sent; mute false does nothing. pkState must parse as an int, e.g. "1"
        // gives 1, or parseInt throws NumberFormatException.
        if (mute && RoomService.isRunning()) {
            RoomService.getInstance().closeMic(userId, Integer.parseInt(pkState));
        }
    }

    @Override
    public void onKick(String userId, String pkState) {
        // pkState is not used when kicking.
        if (RoomService.isRunning()) {
            RoomService.getInstance().kickLink(activity.roomNumber, userId);
        }
    }
}
