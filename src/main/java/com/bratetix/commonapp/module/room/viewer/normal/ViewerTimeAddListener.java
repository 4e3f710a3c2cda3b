/*
 * Answers a time-add request by sending the "timeadd" command with "1" to agree or "0" to refuse;
 * either answer is dropped when RoomService is not running.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;

/** 对方申请加时：同意或拒绝 */
class ViewerTimeAddListener extends TimeAddApplyDialog.Listener {
    final FullScreenPullActivity activity;
    ViewerTimeAddListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAgree() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendCommand("timeadd", "1");
        }
    }

    @Override
    public void onRefuse() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendCommand("timeadd", "0");
        }
    }
}
