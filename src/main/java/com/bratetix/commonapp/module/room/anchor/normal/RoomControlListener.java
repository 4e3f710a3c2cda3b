/*
 * Relays link-management actions from the link dialog. Closing all links, accepting, inviting and
 * kicking a user each go to RoomService when it is running and to roomConnection when it is set.
 * Showing the link list or the applications is left to the activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.func.LinkDialog;

class RoomControlListener extends LinkDialog.Listener {
    final FullScreenPushActivity activity;
    RoomControlListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onCloseAll() {
        // onCloseAll, onAccept and onKick don't call the base method, unlike the other three
        // overrides.
        if (RoomService.isRunning()) {
            RoomService.getInstance().closeAllLinks();
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.closeAllLinks();
        }
    }

    @Override
    public void onAccept(String uid) {
        if (RoomService.isRunning()) {
            // Each channel is checked on its own, so when both are available the accept goes out
            // once per channel.
            RoomService.getInstance().acceptLink(activity.roomNumber, uid);
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.acceptLink(activity.roomNumber, uid);
        }
    }

    @Override
    public void onShowList() {
        super.onShowList();
        activity.showLinkList();
    }

    @Override
    public void onShowApply() {
        super.onShowApply();
        activity.showLinkApply();
    }

    @Override
    public void onInvite(String touid) {
        super.onInvite(touid);
        if (RoomService.isRunning()) {
            RoomService.getInstance().inviteLink(activity.roomNumber, touid);
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.inviteLink(activity.roomNumber, touid);
        }
    }

    @Override
    public void onKick(String toid, boolean b) {

        if (RoomService.isRunning()) {
            // kickLink gets only the room number and the user id; the boolean argument is not
            // passed on.
            RoomService.getInstance().kickLink(activity.roomNumber, toid);
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.kickLink(activity.roomNumber, toid);
        }
    }
}
