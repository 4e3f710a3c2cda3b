/*
 * Decodes cover_pre into activity.coverBitmap, then posts AnchorPauseBitmapData and
 * VideoCloseBitmapData. Subscribers to both events read the same bitmap.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.AnchorPauseBitmapData;
import com.bratetix.commonapp.module.room.extra.VideoCloseBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 房间封面解码线程：暂停和关闭画面的遮罩都用它 */
class LoadCoverTask implements Runnable {
    final FullScreenPullActivity activity;
    LoadCoverTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.coverBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.cover_pre);
        // Both events are posted after the field is set, and neither carries the bitmap itself.
        EventBus.getDefault().post(new AnchorPauseBitmapData());
        EventBus.getDefault().post(new VideoCloseBitmapData());
    }
}
