/*
 * Runnable that ensures the LuxGiftView's views exist and then plays a gift by id. It passes on
 * the text and flag captured at construction unchanged.
 */
package com.bratetix.commonapp.widget.view.roomlux;

/**
 * 播放 flag + text 任务
 */
class FlagTextTask implements Runnable {

    final LuxGiftView view;
    final String text;
    final boolean flag;
    FlagTextTask(LuxGiftView view, String text, boolean flag) {
        this.view = view;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void run() {
        view.ensureViews();
        view.playGiftById(text, flag);
    }
}
