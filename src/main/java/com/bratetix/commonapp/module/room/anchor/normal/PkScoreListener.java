/*
 * Handles the score-PK user dialog. Tapping a user shows their info. Inviting, when no state is
 * active, first prepares the activity for a score PK and then sends the invitation through
 * RoomService and roomConnection. The prepare call comes before sending, so the activity is
 * updated before the invitation goes out.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.func.score.ScorePkDialog;

class PkScoreListener extends ScorePkDialog.Listener {
    final FullScreenPushActivity activity;
    PkScoreListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String touserid, String nickname) {
        super.onUserClick(touserid, nickname);
        activity.showPkUserInfo(touserid, nickname);
    }

    @Override
    public void onInviteClick(String uid, String uname) {
        super.onInviteClick(uid, uname);
        if (activity.isAnyStateActive()) {
            return;
        }

        activity.prepareScorePk(uid, uname);

        if (RoomService.isRunning()) {
            // The argument order is room number, then name, then id, which is reversed from this
            // method's own (uid, uname) parameters.
            RoomService.getInstance().inviteScorePk(activity.roomNumber, uname, uid);
        }

        if (activity.roomConnection != null) {
            activity.roomConnection.inviteScorePk(activity.roomNumber, uname, uid);
        }
    }
}
