/*
 * Any user tap in the panel triggers activity.onBackPressed, so the tapped user id and nickname
 * don't change the result.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 选中广告后收起广告列表 */
class LqAdvListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    LqAdvListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.onBackPressed();
    }
}
