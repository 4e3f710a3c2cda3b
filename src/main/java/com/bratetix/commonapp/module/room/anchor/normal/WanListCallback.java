/*
 * Opens the user card for a user tapped in the play-along list; the nickname is not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;

/** 陪玩列表：点用户看资料卡 */
class WanListCallback extends WanListView.Listener {
    final FullScreenPushActivity activity;
    WanListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
