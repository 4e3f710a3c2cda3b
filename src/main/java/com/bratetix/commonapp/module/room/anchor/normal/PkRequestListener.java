package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;

class PkRequestListener extends PkAllDialog.Listener {
    final FullScreenPushActivity activity;
    PkRequestListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String uid, String uname) {
        super.onUserClick(uid, uname);
        activity.showPkUserInfo(uid, uname);
    }

    @Override
    public void onInviteClick(String uid, String uname) {
        super.onInviteClick(uid, uname);
        // Unlike the other PK lists, this one has no accepted path; being busy always blocks the
        // request.
        if (activity.isAnyStateActive()) {
            activity.showTipRes(R.string.PK_tip_5);
            return;
        }

        activity.sendPkRequest(uid, uname);
    }
}
