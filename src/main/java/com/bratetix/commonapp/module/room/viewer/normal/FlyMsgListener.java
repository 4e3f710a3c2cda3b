/*
 * On a fly message tap, switches the activity to the room number held in item.state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;

import lib.util.StringUtil;

/** 点飞屏：去发飞屏的房间 */
class FlyMsgListener extends NormalFlyMsgView.Listener {
    final FullScreenPullActivity activity;
    FlyMsgListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onFlyMsgClick(FlyMsgItem item) {
        // The switch is skipped when state is empty or null, or is already the current room, so a
        // message from this room never switches to itself.
        if (!StringUtil.isEmptyOrNull(item.state) && !item.state.equals(activity.roomNumber)) {
            activity.switchRoom(item.state, null);
        }
    }
}
