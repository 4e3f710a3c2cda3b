/*
 * Answers a link mic apply: in both cases the apply first leaves the activity's list, then the
 * room service is told to accept or kick the user.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

/** 连麦申请：同意则上麦，拒绝则踢掉申请 */
class LianMaiApplyListener extends LianMaiApplyDialog.Listener {
    final FullScreenPushActivity activity;
    LianMaiApplyListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onAccept(UserLianMaiApplyInfo info) {
        // Removal runs first and also when the service is not running, so the apply leaves the
        // list even though nothing is sent.
        activity.removeLianMaiApply(info.userid, info.nickname);
        if (RoomService.isRunning()) {
            RoomService.getInstance().acceptLink(activity.roomNumber, info.userid);
        }
    }

    @Override
    public void onRefuse(UserLianMaiApplyInfo info) {
        activity.removeLianMaiApply(info.userid, info.nickname);
        // Refusing uses kickLink, the same call that takes a linked user off the mic.
        if (RoomService.isRunning()) {
            RoomService.getInstance().kickLink(activity.roomNumber, info.userid);
        }
    }
}
