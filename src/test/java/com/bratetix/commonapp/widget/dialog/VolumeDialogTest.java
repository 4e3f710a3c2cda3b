/*
 * Opens VolumeDialog over a HostActivity whose music stream starts at a third of its maximum, with
 * a listener that writes slider levels to AudioManager. Drags are simulated through the seek bar's
 * change listener. After each step the test reads back the stream volume and the drawable resource
 * the speaker icon was created from. Clicking the icon toggles mute, which sets the stream to
 * zero.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {

    @Test
    public void draggingChangesTheStreamVolumeAndMuteHoldsIt() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // max / 3 is integer division, so for a maximum of 15 the stream starts at 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        VolumeDialog dialog = new VolumeDialog(activity);
        // The dialog takes the level as a fraction from 0 to 1.
        dialog.setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max);
        // the room's listener: the slider's 0..100 goes to the music stream
        dialog.setListener(new VolumeDialog.VolumeListener() {
            @Override
            public void onVolumeChanged(int value) {
                // For a maximum of 15, a value of 80 gives round(12.0) = 12.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(value * max / 100f), 0);
            }

            @Override
            public void onMuteChanged(boolean muted, int volume) {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, muted ? 0 : Math.round(volume * max / 100f), 0);
            }
        });
        dialog.show();
        DiscreteSeekBar bar = dialog.findViewById(R.id.dsb_seekbar);
        ImageView icon = dialog.findViewById(R.id.iv_volume);
        // For a maximum of 15 the expected progress is 5 / 15 * 100 = 33.3, truncated to 33.
        assertEquals((int) (max / 3 / (float) max * 100), bar.getProgress());
        assertEquals(R.drawable.ic_volume_min, shadowOf(icon.getDrawable()).getCreatedFromResId());

        drag(bar, 80);
        assertEquals(Math.round(80 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_max, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // Muting reports volume 0 to the stream whatever the slider shows.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // muted: a drag is kept but not applied until the mute is lifted
        drag(bar, 20);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        icon.performClick();
        // Lifting the mute applies the level from the last drag: for a maximum of 15, round(3.0) =
        // 3.
        assertEquals(Math.round(20 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Wraps the progress change in start and stop tracking calls, so the listener sees the same
     * sequence as a finger drag.
     */
    private static void drag(DiscreteSeekBar bar, int value) {
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
