/*
 * Runnable that ensures the LuxGiftView's views exist, then calls playGift with the captured text.
 */
package com.bratetix.commonapp.widget.view.roomlux;

/**
 * 播放礼物任务
 */
class ShowTextTask implements Runnable {

    final LuxGiftView view;
    final String text;
    ShowTextTask(LuxGiftView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.ensureViews();
        view.playGift(text);
    }
}
