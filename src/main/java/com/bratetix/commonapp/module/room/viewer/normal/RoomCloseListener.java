/*
 * Finishes the activity when the room close view reports its close action; no other cleanup
 * happens here.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.RoomCloseView;

/** 主播离开后关闭房间 */
class RoomCloseListener extends RoomCloseView.Listener {
    final FullScreenPullActivity activity;
    RoomCloseListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onClose() {
        activity.finish();
    }
}
