/*
 * When the player reports it is prepared, marks playback as started on the activity and then calls
 * its fade-out of the cover image.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

/** 拉流准备好后开始播放：封面淡出 */
class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final FullScreenPullActivity activity;
    PlayerPreparedListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.playerStarted = true;
        activity.fadeOutImage();
    }
}
