/*
 * Decodes the marry-room background drawable into activity.bgBitmap2, then posts a
 * MarryExtraBmData event on the default EventBus. Because the post follows the assignment,
 * subscribers are told only after the bitmap field has been written.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 相亲房 背景底图解码线程 */
class MarryBgTask implements Runnable {
    final FullScreenPushActivity activity;
    MarryBgTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.bgBitmap2 = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.marry_room_bg);
        EventBus.getDefault().post(new MarryExtraBmData());
    }
}
