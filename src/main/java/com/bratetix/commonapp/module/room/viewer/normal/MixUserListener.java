/*
 * Opens the profile of a user tapped in the audience, shouhu or fan list by calling
 * activity.showHint with that user id and null.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 观众、守护、粉丝团列表里点人：看资料卡 */
class MixUserListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    MixUserListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showHint(userid, null);
    }
}
