/*
 * Opens the user card for a user tapped in the guard list, passing null as the second argument.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;

/** 守护列表：点用户看资料卡 */
class ShouHuListCallback extends ShouHuListView.Listener {
    final FullScreenPushActivity activity;
    ShouHuListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
