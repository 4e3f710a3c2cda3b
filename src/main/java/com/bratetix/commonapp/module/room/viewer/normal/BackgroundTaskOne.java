/*
 * Decodes the room background drawable into activity.backgroundBitmap on whatever thread runs it.
 * It then posts an empty MarryExtraBmData event so subscribers know the bitmap is ready.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 房间背景底图解码线程 */
class BackgroundTaskOne implements Runnable {
    final FullScreenPullActivity activity;
    BackgroundTaskOne(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.backgroundBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.viewer_room_bg);
        // The event is posted only after the field is set, so a subscriber reading
        // backgroundBitmap finds the new bitmap.
        EventBus.getDefault().post(new MarryExtraBmData());
    }
}
