/*
 * Background step that moves the head gift of the LuxGiftView's giftQueue to its tail and starts
 * the gift then at the head. It clears playing when the queue is empty or null, or when any step
 * throws.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.os.Process;

/**
 * 将队首礼物移到队尾并播放下一个
 */
class RotateGiftQueueTask implements Runnable {

    final LuxGiftView view;
    RotateGiftQueueTask(LuxGiftView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            if (view.giftQueue != null && view.giftQueue.size() > 0) {// 回到队列，继续播放
                LuxGift firstLuxGift = view.giftQueue.get(0);
                view.giftQueue.remove(0);
                // Rotation keeps the gift in the queue for replay; e.g. [A,B,C] becomes [B,C,A]
                // and B starts, while [A] stays [A] and A starts again.
                view.giftQueue.add(firstLuxGift);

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
            view.playing = false;
        }
    }
}
