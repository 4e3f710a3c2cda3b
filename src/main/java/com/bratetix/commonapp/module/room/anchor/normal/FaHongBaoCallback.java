/*
 * Reports a failed red-pack send: a null or empty message shows the network error notice, and any
 * other message is shown as a tip.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

import lib.util.StringUtil;

/** 发红包失败时提示 */
class FaHongBaoCallback extends FaHongBaoRL.Listener {
    final FullScreenPushActivity activity;
    FaHongBaoCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onFailed(String msg) {
        if (StringUtil.isEmptyOrNull(msg)) {
            activity.showNetException();
        } else {
            activity.showTip(msg);
        }
    }
}
