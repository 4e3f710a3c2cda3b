/*
 * Takes the answer from the link choice dialog and starts a video or audio link on the running
 * room service, picked by the flag given at construction.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.tip.ChoiceDialog;

/** 选择开启连麦：video 为 true 时视频连麦，否则语音连麦 */
class ChoiceDialogCallback extends ChoiceDialog.Listener {
    final FullScreenPushActivity activity;
    final boolean video;
    ChoiceDialogCallback(FullScreenPushActivity a, boolean video) { this.activity = a; this.video = video; }

    @Override
    public void onChoice(boolean yes) {
        // A no, a stopped service, or isAnyStateActive returning true each end the call without
        // starting a link.
        if (!yes || !RoomService.isRunning() || activity.isAnyStateActive()) {
            return;
        }
        if (video) {
            RoomService.getInstance().startVideoLink();
        } else {
            RoomService.getInstance().startAudioLink();
        }
    }
}
