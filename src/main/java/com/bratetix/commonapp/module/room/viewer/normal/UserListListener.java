/*
 * A viewer avatar tapped at the top opens the activity's user hint for that id, with null as the
 * second argument.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;

/** 顶部观众头像：看资料卡 */
class UserListListener extends RoomUserListRL.Listener {
    final FullScreenPullActivity activity;
    UserListListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid) {
        activity.showHint(userid, null);
    }
}
