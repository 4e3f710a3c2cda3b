/*
 * Decodes the shared room background drawable into activity.frameBitmap, then posts a
 * LianMaiExtraBmData event on the default EventBus. The post comes after the assignment, so
 * handlers of the event run after the field has been written.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 连麦 背景底图解码线程 */
class LianMaiBgTask implements Runnable {
    final FullScreenPushActivity activity;
    LianMaiBgTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.frameBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        EventBus.getDefault().post(new LianMaiExtraBmData());
    }
}
