/*
 * Holds a room id given at construction. When the info dialog's enter button fires, it switches
 * the activity to that room, passing null as the second argument.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.info.LiveInfoDialog;

/** 进入PK对方的直播间 */
class LiveInfoDialogListener extends LiveInfoDialog.Listener {
    final FullScreenPullActivity activity;
    final String roomId;
    LiveInfoDialogListener(FullScreenPullActivity a, String roomId) { this.activity = a; this.roomId = roomId; }

    @Override
    public void onEnterRoom() {
        activity.switchRoom(roomId, null);
    }
}
