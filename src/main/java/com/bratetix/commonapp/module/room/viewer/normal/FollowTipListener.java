/*
 * On follow, reports roomInfo's nickname, the room number and roomInfo's user id to
 * activity.onFavChanged, then removes the tip.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.follow.FollowTipView;

/** 关注提示里点关注 */
class FollowTipListener extends FollowTipView.Listener {
    final FullScreenPullActivity activity;
    FollowTipListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onFollow() {
        activity.onFavChanged(activity.roomInfo.nickname, activity.roomNumber, activity.roomInfo.userid);
        // The tip is removed only after onFavChanged has been called.
        activity.removeFollowTipView();
    }
}
