/*
 * Decodes the room background drawable into the activity's blurBitmap and then posts
 * PkExtraBmData; it fills a different field from PrepareTask, which decodes the same drawable.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** PK/连麦模糊底图解码线程 */
class UpdateTask implements Runnable {
    final FullScreenPullActivity activity;
    UpdateTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.blurBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.viewer_room_bg);
        EventBus.getDefault().post(new PkExtraBmData());
    }
}
