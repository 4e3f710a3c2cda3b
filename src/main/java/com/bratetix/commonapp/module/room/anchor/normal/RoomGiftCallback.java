/*
 * Routes the gift panel's three actions: red pack to its screen, drawn gift to the gift animation,
 * plain gift to the room service.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import java.util.ArrayList;

/** 礼物面板：送礼、发红包、涂鸦礼物 */
class RoomGiftCallback extends RoomGiftRL.GiftSendListener {
    final FullScreenPushActivity activity;
    RoomGiftCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void sendHongBao() {
        activity.showFaHongBao();
    }

    @Override
    public void sendTuYaGift(Gift gift, String toId, String toName, ArrayList<GiftReceUser> receivers) {
        // Drawn gifts are not sent here; they go with their receivers to the activity's gift
        // animation.
        activity.showGiftAnimation(gift, toId, toName, receivers);
    }

    @Override
    public void sendGift(Gift gift, String userid, String nickname, int giftCount, int clickCount) {
        if (RoomService.isRunning()) {
            // Only the receiver id, gift id, count and category reach the service; nickname and
            // clickCount are not sent.
            RoomService.getInstance().sendGift(userid, gift.id, giftCount, gift.giftcateid);
        }
    }
}
