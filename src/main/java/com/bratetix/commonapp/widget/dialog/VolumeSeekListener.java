/*
 * Feeds slider movement back into its VolumeDialog. Every progress change overwrites the dialog's
 * volume, and when a drag ends the icon is refreshed and the listener is told the new volume.
 */
package com.bratetix.commonapp.widget.dialog;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class VolumeSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final VolumeDialog volumeDialog;

    VolumeSeekListener(VolumeDialog volumeDialog) {
        this.volumeDialog = volumeDialog;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        volumeDialog.volume = value;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        volumeDialog.updateIcon();
        // While muted, the value is only stored; it reaches the listener through onMuteChanged on
        // unmute.
        if (volumeDialog.listener != null && !volumeDialog.muted) {
            volumeDialog.listener.onVolumeChanged(volumeDialog.volume);
        }
    }
}
