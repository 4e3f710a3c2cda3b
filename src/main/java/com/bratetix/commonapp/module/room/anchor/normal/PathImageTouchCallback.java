/*
 * Sends a drawn gift through the room service, and brings the room views back when the drawing
 * view hides.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

import java.util.ArrayList;

/** 涂鸦礼物画完后送出，关闭后恢复界面 */
class PathImageTouchCallback extends PathImageTouchView.GiftSendListener {
    final FullScreenPushActivity activity;
    PathImageTouchCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSend(String receuid, String nickname, String gift_id, int gift_count, int continuous_count, ArrayList<ArrayList<Float>> points) {
        if (RoomService.isRunning()) {
            // Sender is the cached user and the room is the activity's; nickname and
            // continuous_count are not sent, and an empty string and 0 fill the first two slots.
            // Nothing is sent when the service is not running.
            RoomService.getInstance().sendPathGift("", 0, gift_count, gift_id, "", activity.userCache.userid, activity.userCache.nickname,
                    receuid, activity.roomInfo.showid, activity.roomNumber, points);
        }
    }

    @Override
    public void onHide() {
        activity.showAllViews();
    }
}
