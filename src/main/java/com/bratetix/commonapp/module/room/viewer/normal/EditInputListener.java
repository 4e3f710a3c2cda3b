/*
 * Sends the typed text as a room message through RoomService when it is running, then hides the
 * edit box.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;

/** 键盘上的发送 */
class EditInputListener extends EditInputDialog.Listener {
    final FullScreenPullActivity activity;
    EditInputListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSend(String text) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendMsg(text);
        }
        // This runs even when the service is down, so the box still closes and the text is
        // dropped.
        activity.hideRoomEdit();
    }
}
