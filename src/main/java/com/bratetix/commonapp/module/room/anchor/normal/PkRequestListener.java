/*
 * Handles the PK request list. Tapping a user shows their info. Inviting sends a PK request unless
 * a state is active. Rejecting sends a refusal through RoomService.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;
import com.bratetix.live.entity.PKApplyInfo;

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
        if (activity.isAnyStateActive()) {
            // This listener has no accepted flag, so any active state blocks the invite with a
            // tip.
            activity.showTipRes(R.string.PK_tip_5);
            return;
        }

        activity.sendPkRequest(uid, uname);
    }

    @Override
    public void onReject(PKApplyInfo info) {
        super.onReject(info);
        // Refusing tells the asker; the server drops the request.
        if (RoomService.isRunning()) {
            // pk_type 3 uses the three-way refusal; every other type uses refusePk, and both get
            // the sender, room number and request time. Nothing is sent when RoomService isn't
            // running, and roomConnection is not used here.
            if (info.pk_type != 3) {
                RoomService.getInstance().refusePk(info.from, activity.roomNumber, info.time);
            } else {
                RoomService.getInstance().refuseThreePk(info.from, activity.roomNumber, info.time);
            }
        }
    }
}
