/*
 * Decodes the cover_pre drawable into the activity's leaveBitmap, then posts
 * AnchorLeaveBitmapData; the field is assigned before the post, so subscribers reacting to the
 * event can read it.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 主播离开底图解码线程 */
class SetupTask implements Runnable {
    final FullScreenPullActivity activity;
    SetupTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.leaveBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.cover_pre);
        EventBus.getDefault().post(new AnchorLeaveBitmapData());
    }
}
