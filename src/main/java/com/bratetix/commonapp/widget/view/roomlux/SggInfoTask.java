/*
 * Runnable that ensures the LuxGiftView's views exist, then plays the gift described by the
 * captured SGGInfo.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import com.bratetix.live.entity.SGGInfo;

/**
 * 播放 SGGInfo 礼物任务
 */
class SggInfoTask implements Runnable {

    final LuxGiftView view;
    final SGGInfo info;
    SggInfoTask(LuxGiftView view, SGGInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        view.ensureViews();
        view.playGiftInfo(info);
    }
}
