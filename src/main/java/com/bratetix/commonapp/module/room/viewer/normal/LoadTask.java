/*
 * Decodes cover_pre into activity.coverBitmap, then posts an empty ScreenBgBitmapData event, the
 * same steps as BackgroundTaskThree.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** PK底图解码线程 */
class LoadTask implements Runnable {
    final FullScreenPullActivity activity;
    LoadTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.coverBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.cover_pre);
        // Subscribers read coverBitmap, which is set before this post.
        EventBus.getDefault().post(new ScreenBgBitmapData());
    }
}
