/*
 * Handles the PK user list: tapping a user shows their info, and inviting opens the PK time dialog
 * for that user's id and name. If a state is already active, the invite goes on only for a list
 * built with accepted true, and true is passed, matching accepted in that case. Otherwise a tip is
 * shown.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.func.pk.PkUserDialog;

class PkInviteListener extends PkUserDialog.Listener {
    final FullScreenPushActivity activity;
    final boolean accepted;
    PkInviteListener(FullScreenPushActivity a, boolean accepted) { this.activity = a; this.accepted = accepted; }

    @Override
    public void onUserClick(String uid, String uname) {
        super.onUserClick(uid, uname);
        activity.showPkUserInfo(uid, uname);
    }

    @Override
    public void onInviteClick(String uid, String uname) {
        super.onInviteClick(uid, uname);
        if (activity.isAnyStateActive()) {
            if (accepted) {
                activity.showPkTimeDialog(uid, uname, true);
            } else {
                activity.showTipRes(R.string.PK_tip_5);
            }
            return;
        }

        activity.showPkTimeDialog(uid, uname, accepted);
    }
};
