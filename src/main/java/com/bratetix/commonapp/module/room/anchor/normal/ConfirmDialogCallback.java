/*
 * Once confirmed, closes every link or only the current one, depending on the flag given at
 * construction; the type passed to onConfirm is ignored. Nothing happens while the room service is
 * not running.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;

/** 确认结束连麦：all 为 true 时关闭所有连麦，否则只结束与主播的连线 */
class ConfirmDialogCallback extends ConfirmDialog.Listener {
    final FullScreenPushActivity activity;
    final boolean all;
    ConfirmDialogCallback(FullScreenPushActivity a, boolean all) { this.activity = a; this.all = all; }

    @Override
    public void onConfirm(int type) {
        if (!RoomService.isRunning()) {
            return;
        }
        if (all) {
            RoomService.getInstance().closeAllLinks();
        } else {
            RoomService.getInstance().stopLink();
        }
    }
}
