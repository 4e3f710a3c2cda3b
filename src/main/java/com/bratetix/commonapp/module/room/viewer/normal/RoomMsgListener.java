/*
 * A name tapped in the chat opens the activity's user hint by id; the anchor flag is ignored and
 * null goes as the second argument.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

/** 聊天里点昵称：看资料卡 */
class RoomMsgListener extends RoomMsgRL.RoomMsgListener {
    final FullScreenPullActivity activity;
    RoomMsgListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, boolean isAnchor) {
        activity.showHint(userid, null);
    }
}
