/*
 * Decodes the room background drawable into the activity's coverBitmap, then posts PkExtraBmData
 * so subscribers know the bitmap is set. It runs on whichever thread executes it.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** PK 封面底图解码线程 */
class CoverCaptureTask implements Runnable {
    final FullScreenPushActivity activity;
    CoverCaptureTask(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.coverBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        EventBus.getDefault().post(new PkExtraBmData());
    }
}
