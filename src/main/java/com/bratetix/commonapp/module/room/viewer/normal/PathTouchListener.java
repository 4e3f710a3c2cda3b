/*
 * Sends a finished doodle gift through RoomService with the drawn points. The sender comes from
 * userCache, and the show id and room number come from the activity. The room views are restored
 * when the board hides.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

import java.util.ArrayList;

/** 涂鸦礼物画完：经房间连接发出；收起画板后房间视图回来 */
class PathTouchListener extends PathImageTouchView.GiftSendListener {
    final FullScreenPullActivity activity;
    PathTouchListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSend(String receuid, String nickname, String gift_id, int gift_count, int continuous_count,
                       ArrayList<ArrayList<Float>> points) {
        if (RoomService.isRunning()) {
            // The whole send is skipped when the service isn't running, so the drawn points are
            // dropped.
            RoomService.getInstance().sendPathGift(null, 0, gift_count, gift_id, null, activity.userCache.userid,
                    activity.userCache.nickname, receuid, activity.roomInfo.showid, activity.roomNumber, points);
        }
    }

    @Override
    public void onHide() {
        // Runs on hide whether or not a gift was sent.
        activity.showAllViews();
    }
}
