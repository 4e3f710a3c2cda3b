/*
 * Holds the push activity for the team PK end dialog and overrides none of the listener's methods.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;

/** 团战结束：再来一轮由服务器开始，这里只关闭弹窗 */
class LikeYyListener extends LikeYyDialog.Listener {
    final FullScreenPushActivity activity;
    LikeYyListener(FullScreenPushActivity a) { this.activity = a; }
}
