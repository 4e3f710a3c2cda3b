/*
 * Routes the user card's actions: mute and taking a user off the mic go to RoomService only while
 * it runs, while manage, contact, mention, follow, unfollow, private chat and gift call the
 * activity or its views directly.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;

/** 资料卡上的操作 */
class UserCardListener extends UserCardView.UserCardListener {
    final FullScreenPullActivity activity;
    UserCardListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onManageClick(String userid, boolean isBlack, boolean isNoPlay) {
        // Passes along whether the target holds a seat and whether the logged-in user owns the
        // room.
        activity.showManageDialog(userid, activity.isSeatUser(userid), activity.isRoomOwner(activity.userCache.userid));
    }

    @Override
    public void onContactClick(String userid, String haoma) {
        // haoma lands where onPrivateChatClick passes a nickname; both reach openRoomChat as its
        // second argument.
        activity.openRoomChat(userid, haoma);
    }

    @Override
    public void onMuteClick(String usernumber) {
        if (RoomService.isRunning()) {
            // Dropped silently when the service is not running, so the tap has no effect.
            RoomService.getInstance().sendCommand("mute", usernumber);
        }
    }

    @Override
    public void onXiaMaiClick(String usernumber) {
        if (RoomService.isRunning()) {
            // Same guard as mute: no service, no kick.
            RoomService.getInstance().kickLink(activity.roomNumber, usernumber);
        }
    }

    @Override
    public void onAtClick(String userid, String nickname) {
        activity.roomEditView.show();
        // Prefills "@nickname " with a trailing space, replacing any text already in the box.
        activity.roomEditView.getEt_content().setText("@" + nickname + " ");
    }

    /** The card followed the user; following the anchor is told to the room too. */
    @Override
    public void onFollowClick(String userid, String haoma, String nickname) {
        // Null-safe check: follows of anyone other than the room's anchor are ignored here.
        if (userid != null && userid.equals(activity.roomInfo.userid)) {
            activity.onFavChanged(nickname, activity.roomNumber, userid);
        }
    }

    @Override
    public void onUnfollowAnchor(String userid) {
        activity.markUnfollowed();
    }

    @Override
    public void onPrivateChatClick(String userid, String nickname) {
        activity.openRoomChat(userid, nickname);
    }

    @Override
    public void onGiftClick(String userid, String nickname) {
        activity.giftView.setTarget(userid, nickname);
        // After setting the gift target, switches the bottom icons to gift mode and clears the
        // game touch state.
        activity.bottomIconView.showGiftMode();
        activity.clearGameTouch();
    }
}
