/*
 * Brings all room views back when the wheel web layer closes; it keeps no state beyond the
 * activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;

/** 转盘关闭后恢复房间的界面 */
class ZhuanPanWebCallback extends PKZhuanPanWebRL.Listener {
    final FullScreenPushActivity activity;
    ZhuanPanWebCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onClose() {
        activity.showAllViews();
    }
}
