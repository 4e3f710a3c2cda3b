/*
 * Opens the push activity's user card for a user clicked in the blacklist, by user id only; the
 * nickname is not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;

/** 黑名单列表：点用户看资料卡 */
class BlackUserCallback extends BlackUserRL.Listener {
    final FullScreenPushActivity activity;
    BlackUserCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
