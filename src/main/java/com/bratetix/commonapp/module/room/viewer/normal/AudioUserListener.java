/*
 * Forwards a tap on an audio seat, by its seat id, to FullScreenPullActivity.onAudioSeatClick, and
 * keeps no state beyond the activity reference.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;

/** 音频座位点击 */
class AudioUserListener extends AudioAUserView.Listener {
    final FullScreenPullActivity activity;
    AudioUserListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSeatClick(String seatId) {
        activity.onAudioSeatClick(seatId);
    }
}
