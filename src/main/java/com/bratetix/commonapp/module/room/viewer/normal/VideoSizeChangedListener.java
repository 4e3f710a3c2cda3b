/*
 * Forwards each size change to the activity with only the player; the width and height arguments
 * are not passed on.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

/** 拉流画面尺寸变化时重排视频 */
class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final FullScreenPullActivity activity;
    VideoSizeChangedListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        activity.onVideoSizeChanged(mp);
    }
}
