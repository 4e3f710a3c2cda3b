/*
 * Background step that drops the gift at the head of the LuxGiftView's giftQueue. It then starts
 * the new head gift, or clears playing when no gift is left.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.os.Process;

/**
 * 轮询下一个礼物任务
 */
class PollNextGiftTask implements Runnable {

    final LuxGiftView view;
    PollNextGiftTask(LuxGiftView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            if (view.giftQueue != null && view.giftQueue.size() > 0) {
                // The head is removed before the next gift is read; e.g. [A,B] becomes [B] and B
                // starts, while [A] becomes [] and playing is cleared.
                view.giftQueue.remove(0);
                if (view.giftQueue.size() >= 1) {
                    LuxGift nextLuxGift = view.giftQueue.get(0);
                    view.startGiftPlayback(nextLuxGift);
                } else {
                    view.playing = false;
                }
            } else {
                view.playing = false;
            }
        } catch (Exception ex) {
            // Any exception also clears playing, so the view is not left marked as playing.
            view.playing = false;
        }
    }
}
