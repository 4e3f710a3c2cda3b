/*
 * Starts a PK from the current room through RoomService. The target is either empty, for a random
 * pick, or the entered room number, and the chosen time is passed as given.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;

/** 主持发起PK：指定房间或随机 */
class PkDialogListener extends PkToDialog.PkToCallback {
    final FullScreenPullActivity activity;
    PkDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onRandom(String time) {
        if (RoomService.isRunning()) {
            // The empty target string is what separates this from onConfirm. Nothing is sent if
            // the service isn't running.
            RoomService.getInstance().startPk(activity.roomNumber, "", time);
        }
    }

    @Override
    public void onConfirm(String number, String time) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().startPk(activity.roomNumber, number, time);
        }
    }
}
