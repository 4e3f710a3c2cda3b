/*
 * Opens the profile of a tapped mic queue user through activity.showHint, using the userid field
 * of the MicStatusInfo.User passed in.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.live.entity.MicStatusInfo;

/** 排麦列表里点人：看资料卡 */
class MicWaitUserListener extends MicWaitUserRL.Listener {
    final FullScreenPullActivity activity;
    MicWaitUserListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(MicStatusInfo.User user) {
        activity.showHint(user.userid, null);
    }
}
