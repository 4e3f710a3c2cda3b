/*
 * Carries out the seat dialog actions. Showing a card opens a profile through the activity, while
 * closing a mic and kicking go through RoomService when it is running.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeyyActionDialog;

/** 连麦PK座位操作 */
class LikeDialogListener extends LikeyyActionDialog.Listener {
    final FullScreenPullActivity activity;
    LikeDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onShowCard(String userId) {
        activity.showHint(userId, null);
    }

    @Override
    public void onCloseMic(String userId, String index) {
        if (RoomService.isRunning()) {
            // The index arrives as a string and is parsed to the seat number; a non-numeric value
            // throws NumberFormatException here.
            RoomService.getInstance().closeMic(null, Integer.parseInt(index));
        }
    }

    @Override
    public void onKick(String userId, String index) {
        if (RoomService.isRunning()) {
            // Kicks by user id within the current room number.
            RoomService.getInstance().kickLink(activity.roomNumber, userId);
        }
    }
}
