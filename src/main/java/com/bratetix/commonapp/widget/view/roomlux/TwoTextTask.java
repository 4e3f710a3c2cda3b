/*
 * Runnable that ensures the LuxGiftView's views exist, then passes both captured strings, in
 * order, to playGiftWithFile.
 */
package com.bratetix.commonapp.widget.view.roomlux;

/**
 * 播放双文本任务
 */
class TwoTextTask implements Runnable {

    final LuxGiftView view;
    final String first;
    final String second;
    TwoTextTask(LuxGiftView view, String first, String second) {
        this.view = view;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        view.ensureViews();
        view.playGiftWithFile(first, second);
    }
}
