/*
 * Opens the user card of a user tapped in the top viewer list, with null as the second argument.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;

/** 顶部观众：点用户看资料卡 */
class RoomUserListCallback extends RoomUserListRL.Listener {
    final FullScreenPushActivity activity;
    RoomUserListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid) {
        activity.showUserCard(userid, null);
    }
}
