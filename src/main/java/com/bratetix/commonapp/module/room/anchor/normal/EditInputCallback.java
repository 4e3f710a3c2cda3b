/*
 * Sends the typed text as a room message while the service runs, then hides the edit view. The
 * view closes even when the service is not running, and the text is then dropped.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;

/** 键盘上的发送：发公屏消息 */
class EditInputCallback extends EditInputDialog.Listener {
    final FullScreenPushActivity activity;
    EditInputCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSend(String text) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendMsg(text);
        }
        activity.hideEditView();
    }
}
