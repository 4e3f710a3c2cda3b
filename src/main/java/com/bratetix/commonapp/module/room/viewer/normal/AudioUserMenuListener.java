/*
 * Carries out the choices of the audio seat menu. Taking a seat, leaving it and kicking go to the
 * RoomService singleton, and showing a user opens the profile through the activity. Each
 * RoomService call is skipped when the service isn't running, so the choice then does nothing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.popup.audio.AudioUserMenuDialog;

/** 音频座位管理菜单 */
class AudioUserMenuListener extends AudioUserMenuDialog.Listener {
    final FullScreenPullActivity activity;
    AudioUserMenuListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onTakeSeat(String seatId) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().joinMic();
        }
    }

    @Override
    public void onShowUser(String seatId) {
        // The seat id is mapped to a user id through audioUserView before the profile is shown.
        activity.showHint(activity.audioUserView.getUserId(seatId), null);
    }

    @Override
    public void onKick(String seatId) {
        if (RoomService.isRunning()) {
            // The kick uses the current room number and the user id found on that seat.
            RoomService.getInstance().kickLink(activity.roomNumber, activity.audioUserView.getUserId(seatId));
        }
    }

    @Override
    public void onLeaveSeat() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().leaveMic();
        }
    }
}
