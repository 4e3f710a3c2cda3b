/*
 * On each change reported to this observer, copies the media stream volume, as a fraction of its
 * maximum, into the Agora playback volume, but only while the helper exists and beautyEnabled is
 * set.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/** 在麦上时，系统媒体音量变化同步到连麦播放音量 */
class SystemSettingsObserver extends ContentObserver {
    final FullScreenPullActivity activity;
    SystemSettingsObserver(FullScreenPullActivity a, Handler handler) { super(handler); this.activity = a; }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.agoraHelper != null && activity.beautyEnabled) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Both are read as float so the division is fractional: volume 7 of max 15 gives about
            // 0.47, where int division would give 0.
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            activity.agoraHelper.setPlaybackVolume(volume / maxVolume);
        }
    }
}
