/*
 * Connects the path-gift drawing view to the room. When a drawn gift is sent, its id, name, image
 * URL, type, count and point path go out together with the sender's cached id and nickname, the
 * show id and the room number. They are sent through RoomService when it is running and through
 * roomConnection when it is set. When the drawing view hides, the activity shows its other views
 * again.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

import java.util.ArrayList;

class PathTouchListener extends PathImageTouchView.GiftSendListener {
    final FullScreenPushActivity activity;
    PathTouchListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onSend(String giftid, String giftname, String gifturl, int gifttype, int giftnum, ArrayList<ArrayList<Float>> path) {
        super.onSend(giftid, giftname, gifturl, gifttype, giftnum, path);
        if (RoomService.isRunning()) {
            // The empty string fills the argument slot between the nickname and the show id, the
            // same in both calls.
            RoomService.getInstance().sendPathGift(gifturl, gifttype, giftnum, giftid, giftname, activity.userCache.userid, activity.userCache.nickname, "", activity.roomInfo
                    .showid, activity.roomNumber, path);
        }

        if (activity.roomConnection != null) {
            activity.roomConnection.sendPathGift(gifturl, gifttype, giftnum, giftid, giftname, activity.userCache.userid, activity.userCache.nickname, "", activity.roomInfo
                    .showid, activity.roomNumber, path);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        activity.showAllViews();
    }
};
