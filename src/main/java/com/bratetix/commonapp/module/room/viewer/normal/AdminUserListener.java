/*
 * Opens the profile of a user tapped in the RoomUserPanel by calling activity.showHint with that
 * user id and null.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 房管列表里点人：看资料卡 */
class AdminUserListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    AdminUserListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showHint(userid, null);
    }
}
