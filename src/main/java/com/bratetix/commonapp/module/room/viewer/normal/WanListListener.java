/*
 * A person tapped in the companion list opens the activity's user hint by id; the nickname is
 * ignored and null goes as the second argument.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 陪玩列表里点人：看资料卡 */
class WanListListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    WanListListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showHint(userid, null);
    }
}
