/*
 * Passes the message from a failed red packet send to activity.showApiError. This class handles no
 * other outcome.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

/** 发红包失败时提示；成功的红包由房间消息带回 */
class FaHongBaoListener extends FaHongBaoRL.Listener {
    final FullScreenPullActivity activity;
    FaHongBaoListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onFailed(String msg) {
        activity.showApiError(msg);
    }
}
