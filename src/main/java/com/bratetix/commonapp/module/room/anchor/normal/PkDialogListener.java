/*
 * Handles the online anchor list: a name tap shows that anchor's info, an invite tap opens the PK
 * dialog for that room.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;

/** 在线主播列表：点名字看资料，点PK选时长后邀请 */
class PkDialogListener extends PkAllDialog.Listener {
    final FullScreenPushActivity activity;
    PkDialogListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String uid, String uname) {
        activity.showPkUserInfo(uid, uname);
    }

    @Override
    public void onInviteClick(String roomnumber, String uname) {
        // While any play state is active the invite stops at a tip and the PK dialog is not
        // opened; uname is not used.
        if (activity.isAnyStateActive()) {
            activity.showTipRes(R.string.PK_tip_5);
            return;
        }
        activity.openPkDialog(roomnumber, null);
    }
}
