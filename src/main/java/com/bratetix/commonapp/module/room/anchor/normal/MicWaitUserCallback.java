/*
 * Opens the room manage dialog for a user tapped in the mic wait list, passing the user's id with
 * the flags false and true.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.live.entity.MicStatusInfo;

/** 排麦用户：打开连麦操作 */
class MicWaitUserCallback extends MicWaitUserRL.Listener {
    final FullScreenPushActivity activity;
    MicWaitUserCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(MicStatusInfo.User user) {
        activity.showRoomDialog(user.userid, false, true);
    }
}
