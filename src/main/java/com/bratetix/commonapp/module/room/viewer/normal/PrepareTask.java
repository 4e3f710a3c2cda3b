/*
 * Decodes the room background drawable into the activity's bgBlurBitmap and only then posts
 * LianMaiExtraBmData.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 连麦背景底图解码线程 */
class PrepareTask implements Runnable {
    final FullScreenPullActivity activity;
    PrepareTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.bgBlurBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.viewer_room_bg);
        // Posted after the field is assigned, so a subscriber that reads bgBlurBitmap on this
        // event finds it set.
        EventBus.getDefault().post(new LianMaiExtraBmData());
    }
}
