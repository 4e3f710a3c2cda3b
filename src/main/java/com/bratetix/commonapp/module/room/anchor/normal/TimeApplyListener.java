/*
 * Holds the push activity for the time add apply dialog and overrides none of its methods.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;

/** 团战加时申请：时间由服务器决定，答复只关闭弹窗 */
class TimeApplyListener extends TimeAddApplyDialog.Listener {
    final FullScreenPushActivity activity;
    TimeApplyListener(FullScreenPushActivity a) { this.activity = a; }
}
