/*
 * Runnable that passes two strings, a flag and a raw list to the LuxGiftView's
 * downloadAndPrepareGift.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.os.Process;

import java.util.ArrayList;

/**
 * 播放礼物任务
 */
class PlayGiftTask implements Runnable {

    final LuxGiftView view;
    final String first;
    final String second;
    final boolean flag;
    final ArrayList list;
    PlayGiftTask(LuxGiftView view, String first, String second, boolean flag, ArrayList list) {
        this.view = view;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.list = list;
    }

    @Override
    public void run() {
        // Lowers the running thread to background priority first, so the download and preparation
        // compete less with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        view.downloadAndPrepareGift(first, second, flag, list);
    }
}
