/*
 * When the observed setting changes, reads the music stream's current and maximum volume and
 * passes their ratio to agoraHelper. For example, 9 of 15 gives 0.6. Nothing happens unless the
 * helper exists and activity.isFlashOn is true.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/** 监听系统媒体音量变化，实时同步到推流音量 */
class VolumeObserver extends ContentObserver {
    final FullScreenPushActivity activity;
    VolumeObserver(FullScreenPushActivity a, Handler handler) { super(handler); this.activity = a; }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.agoraHelper != null && activity.isFlashOn) {
            AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Both volumes are held as floats, so the ratio is not truncated. A maximum of zero
            // gives NaN or infinity rather than an exception.
            float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            activity.agoraHelper.setVolume(currentVolume / maxVolume);
        }
    }
}
