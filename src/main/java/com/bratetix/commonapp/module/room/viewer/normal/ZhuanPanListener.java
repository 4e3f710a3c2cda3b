/*
 * When the wheel view closes, the activity updates its message area; this is the only callback
 * handled here.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;

/** 转盘关闭后消息区回到原位 */
class ZhuanPanListener extends PKZhuanPanWebRL.Listener {
    final FullScreenPullActivity activity;
    ZhuanPanListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onClose() {
        activity.updateMsgArea();
    }
}
