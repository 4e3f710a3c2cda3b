/*
 * Opens the seat action dialog for a tapped PK seat, passing the seat index along.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;

/** 连麦PK座位：麦上用户或房管可操作，其余看资料卡 */
class LianMaiPkListener extends LianMaiPkView.Listener {
    final FullScreenPullActivity activity;
    LianMaiPkListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSeatClick(int seat, String userid) {
        // The second flag is true for an occupied seat (a non-null userid). The third flag says
        // whether the current user is a room manager.
        activity.showLikeDialog(userid, userid != null, activity.isRoomManager(activity.userCache.userid), seat);
    }
}
