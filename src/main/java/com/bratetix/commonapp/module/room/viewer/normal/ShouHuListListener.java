/*
 * A person tapped in the guard list opens the activity's user hint by id; the nickname is not used
 * and null goes as the second argument.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 守护列表里点人：看资料卡 */
class ShouHuListListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    ShouHuListListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showHint(userid, null);
    }
}
