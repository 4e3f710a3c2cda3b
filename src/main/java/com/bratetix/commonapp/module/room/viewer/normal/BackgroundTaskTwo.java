/*
 * Decodes the audio room background drawable into activity.audioBgBitmap on whatever thread runs
 * it, then posts an empty AudioBgBitmapData event.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/** 语音房背景底图解码线程 */
class BackgroundTaskTwo implements Runnable {
    final FullScreenPullActivity activity;
    BackgroundTaskTwo(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.audioBgBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.viewer_audio_bg);
        // The event is posted after the field is assigned, so a subscriber reading audioBgBitmap
        // sees the decoded bitmap.
        EventBus.getDefault().post(new AudioBgBitmapData());
    }
}
