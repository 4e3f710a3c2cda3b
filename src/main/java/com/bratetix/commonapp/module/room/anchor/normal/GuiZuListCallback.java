/*
 * Opens the user card of a user tapped in the noble list, passing only the user id and null as the
 * second argument.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;

/** 贵族列表：点用户看资料卡 */
class GuiZuListCallback extends GuiZuListView.Listener {
    final FullScreenPushActivity activity;
    GuiZuListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
