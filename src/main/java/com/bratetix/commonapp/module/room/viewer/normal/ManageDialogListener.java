/*
 * Turns room management choices into RoomService calls, each skipped when the service isn't
 * running. Admin changes and kicks out of the room go as text commands with the user id. Kicking
 * someone off a mic uses kickLink with the current room number.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.manage.RoomManageDialog;

import java.util.HashMap;

/** 房管操作，经房间连接发出 */
class ManageDialogListener extends RoomManageDialog.Listener {
    final FullScreenPullActivity activity;
    ManageDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSetAdmin(String userId, boolean admin, HashMap<String, String> params) {
        if (RoomService.isRunning()) {
            // Example: admin true sends addadmin and false sends deladmin, both for the same user
            // id.
            RoomService.getInstance().sendCommand(admin ? "addadmin" : "deladmin", userId);
        }
    }

    @Override
    public void onKickMic(String userId, HashMap<String, String> params) {
        if (RoomService.isRunning()) {
            // Unlike the other two actions, this one goes through kickLink rather than
            // sendCommand.
            RoomService.getInstance().kickLink(activity.roomNumber, userId);
        }
    }

    @Override
    public void onKickOut(String userId, HashMap<String, String> params) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendCommand("kick", userId);
        }
    }
}
