/*
 * Opens the user card for a user tapped in the room messages; isAnchor does not change what
 * happens.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

/** 公屏：点用户名看资料卡 */
class RoomMsgCallback extends RoomMsgRL.RoomMsgListener {
    final FullScreenPushActivity activity;
    RoomMsgCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, boolean isAnchor) {
        activity.showUserCard(userid, null);
    }
}
