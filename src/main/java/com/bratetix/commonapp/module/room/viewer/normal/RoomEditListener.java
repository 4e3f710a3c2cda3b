/*
 * Sends the typed text through RoomService only while that service is running, and hides the input
 * box in either case, so text typed while it is down is dropped but the box still closes.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/** 发送聊天 */
class RoomEditListener extends RoomEditView.Listener {
    final FullScreenPullActivity activity;
    RoomEditListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSend(String text) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendMsg(text);
        }
        activity.hideRoomEdit();
    }
}
