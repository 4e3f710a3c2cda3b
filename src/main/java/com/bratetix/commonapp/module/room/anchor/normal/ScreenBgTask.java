/*
 * Decodes the room background drawable into activity.frameBitmap, the same field LianMaiBgTask
 * writes, then posts a ScreenBgBitmapData event on the default EventBus once the field is set.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 背景底图解码线程 */
class ScreenBgTask implements Runnable {
    final FullScreenPushActivity activity;
    ScreenBgTask(FullScreenPushActivity a) { this.activity = a; }

    @Override public void run() {
        activity.frameBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        EventBus.getDefault().post(new ScreenBgBitmapData());
    }
}
