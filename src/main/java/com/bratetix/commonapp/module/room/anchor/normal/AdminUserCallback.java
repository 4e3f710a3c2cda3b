/*
 * Opens the push activity's user card for a user clicked in the admin list, by user id only; the
 * nickname is not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

/** 管理员列表：点用户看资料卡 */
class AdminUserCallback extends AdminUserRL.Listener {
    final FullScreenPushActivity activity;
    AdminUserCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.showUserCard(userid, null);
    }
}
