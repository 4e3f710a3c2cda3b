/*
 * Answers a PK invitation for the host, each choice only while RoomService runs.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.live.entity.PKApplyInfo;

/** 主持收到的PK邀请 */
class ViewerPkApplyListener extends PkApplyDialog.Listener {
    final FullScreenPullActivity activity;
    ViewerPkApplyListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAccept(PKApplyInfo info) {
        if (RoomService.isRunning()) {
            // acceptPk takes the room number first, then the inviter and the time.
            RoomService.getInstance().acceptPk(activity.roomNumber, info.from, info.time);
        }
    }

    @Override
    public void onRefuse(PKApplyInfo info) {
        if (RoomService.isRunning()) {
            // refusePk takes the inviter first, then the room number, the reverse of acceptPk's
            // order.
            RoomService.getInstance().refusePk(info.from, activity.roomNumber, info.time);
        }
    }
}
