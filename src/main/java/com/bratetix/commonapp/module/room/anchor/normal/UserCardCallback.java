/*
 * Carries the user card's four actions into the room: manage, mention, private chat and gift;
 * isBlack and isNoPlay are not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.usercard.UserCardView;

/** 资料卡上的操作 */
class UserCardCallback extends UserCardView.UserCardListener {
    final FullScreenPushActivity activity;
    UserCardCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onManageClick(String userid, boolean isBlack, boolean isNoPlay) {
        activity.showRoomDialog(userid, false, true);
    }

    @Override
    public void onAtClick(String userid, String nickname) {
        activity.roomEditView.show();
        // The input opens first, then its text becomes "@" + nickname + a space, e.g. "@Tom "; any
        // text typed before is replaced.
        activity.roomEditView.getEt_content().setText("@" + nickname + " ");
    }

    @Override
    public void onPrivateChatClick(String userid, String nickname) {
        activity.openRoomChat(userid, nickname);
    }

    @Override
    public void onGiftClick(String userid, String nickname) {
        activity.giftView.setTarget(userid, nickname);
        // The target is set before the gift view shows, so the panel opens on that user.
        activity.giftView.show();
    }
}
