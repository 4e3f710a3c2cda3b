/*
 * Lets the host answer a link-mic request: accepting calls acceptLink, refusing calls kickLink,
 * both with the room number and the applicant's userid, and both only while RoomService runs, else
 * the answer is dropped.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

/** 主持处理连麦申请 */
class ViewerLianMaiApplyListener extends LianMaiApplyDialog.Listener {
    final FullScreenPullActivity activity;
    ViewerLianMaiApplyListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAccept(UserLianMaiApplyInfo info) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().acceptLink(activity.roomNumber, info.userid);
        }
    }

    @Override
    public void onRefuse(UserLianMaiApplyInfo info) {
        if (RoomService.isRunning()) {
            // A refusal uses the same kick call that UserCardListener uses to take a user off the
            // mic.
            RoomService.getInstance().kickLink(activity.roomNumber, info.userid);
        }
    }
}
