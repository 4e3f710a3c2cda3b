/*
 * Handles the rank dialog's two entries: the room ranking opens the ROOMRANKACTIVITY route with
 * the anchor's userid, the room number and the room's hide-total-rank flag as extras, and the
 * other entry is handed to the activity's openGuiZuActivity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;

import com.bratetix.commonapp.module.room.panel.dialog.RankDialog;
import com.bratetix.commonapp.router.activity.ActivityRouter;

/** 房间榜单 */
class RankDialogListener extends RankDialog.Listener {
    final FullScreenPullActivity activity;
    RankDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onRoomRank() {
        Intent intent = new Intent();
        intent.putExtra("USERID", activity.roomInfo.userid);
        intent.putExtra("ROOMNUMBER", activity.roomNumber);
        intent.putExtra("HIDETOTALRANK", activity.roomInfo.isHideTotalRank());
        ActivityRouter.of("ROOMRANKACTIVITY").start(activity, intent);
    }

    @Override
    public void onGuiZuList() {
        activity.openGuiZuActivity();
    }
}
