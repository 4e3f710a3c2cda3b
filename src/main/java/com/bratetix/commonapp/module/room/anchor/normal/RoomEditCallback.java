/*
 * Sends the typed text as a room message and hides the input.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/** 输入框的发送：发公屏消息 */
class RoomEditCallback extends RoomEditView.Listener {
    final FullScreenPushActivity activity;
    RoomEditCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSend(String text) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendMsg(text);
        }
        // The input hides even when the service is not running, so text sent then is dropped.
        activity.hideEditView();
    }
}
