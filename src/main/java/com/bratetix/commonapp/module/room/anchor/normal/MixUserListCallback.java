/*
 * Opens the user card of a user tapped in the mixed list; the nickname is not used and null goes
 * as the second argument.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;

/** 观众/守护/粉丝团列表：点用户看资料卡 */
class MixUserListCallback extends MixUserListView.Listener {
    final FullScreenPushActivity activity;
    MixUserListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
