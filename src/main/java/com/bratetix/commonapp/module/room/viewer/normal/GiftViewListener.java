/*
 * Turns gift panel actions into room actions. Ordinary gifts and paid gifts go out through the
 * RoomService singleton, while red packets and doodle gifts open activity screens instead. Both
 * send paths do nothing when the service isn't running.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import java.util.ArrayList;

/** 礼物面板的赠送，经房间连接发出；服务器扣余额并回礼物消息 */
class GiftViewListener extends RoomGiftRL.GiftSendListener {
    final FullScreenPullActivity activity;
    GiftViewListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void sendGift(Gift gift, String userid, String nickname, int giftCount, int clickCount) {
        if (RoomService.isRunning()) {
            // Sends the chosen count together with the gift's category id.
            RoomService.getInstance().sendGift(userid, gift.id, giftCount, gift.giftcateid);
        }
    }

    @Override
    public void sendRmbGift(String userid, String nickname, String giftid, long price) {
        if (RoomService.isRunning()) {
            // A paid gift is always sent as a count of one, by gift id only.
            RoomService.getInstance().sendGift(userid, giftid, 1);
        }
    }

    @Override
    public void sendHongBao() {
        // A red packet is not sent from here; the activity shows its send screen.
        activity.showSendRedPack();
    }

    @Override
    public void sendTuYaGift(Gift gift, String toId, String toName, ArrayList<GiftReceUser> receivers) {
        // The doodle gift is not sent here; its gift, target and receivers go to
        // activity.showGiftAnimation.
        activity.showGiftAnimation(gift, toId, toName, receivers);
    }
}
