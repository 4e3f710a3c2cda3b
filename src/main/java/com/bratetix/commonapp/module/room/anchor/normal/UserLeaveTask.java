/*
 * Hides the PK views and then shows the partner left tip each time it runs.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;

/** 对方主播离开：收起PK画面并提示 */
class UserLeaveTask implements Runnable {
    final FullScreenPushActivity activity;
    UserLeaveTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.hidePkViews();
        activity.showTipRes(R.string.anchor_pk_partner_left);
    }
}
