/*
 * A bottom volume dialog with a mute toggle icon and a discrete seek bar. volume and muted are
 * package-visible so VolumeSeekListener can write the slider value back and read the mute state.
 * show() syncs the icon and the slider from those fields. Tapping the icon flips muted and reports
 * both values, while slider changes are reported by the seek listener.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class VolumeDialog extends BaseDialog {

    public VolumeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_volume: {
                // The volume is kept while muted, so unmuting reports the last slider value.
                muted = !muted;
                updateIcon();
                if (listener != null) {
                    listener.onMuteChanged(muted, volume);
                }
            }
            break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ivVolume = findViewById(R.id.iv_volume);
        seekBar = findViewById(R.id.dsb_seekbar);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_volume_adjust);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        ivVolume.setOnClickListener(this);
        seekBar.setOnProgressChangeListener(new VolumeSeekListener(this));
    }

    @Override
    public void show() {
        super.show();
        updateIcon();
        // Restores the slider from the stored volume, which setVolume may have changed while the
        // dialog was hidden.
        seekBar.setProgress(volume);
    }

    final void updateIcon() {
        if (muted) {
            ivVolume.setImageDrawable(getContext().getDrawable(R.drawable.ic_volume_off));
        } else {
            // Integer division: with a max of 100, volumes 0 to 50 show the low icon and 51 to 100
            // the high one.
            if (volume <= seekBar.getMax() / 2) {
                ivVolume.setImageDrawable(getContext().getDrawable(R.drawable.ic_volume_min));
            } else {
                ivVolume.setImageDrawable(getContext().getDrawable(R.drawable.ic_volume_max));
            }
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolume(float volume) {
        // Scales by 100 and truncates toward zero: 0.5f gives 50, and 0.999f gives 99.
        this.volume = (int) (volume * 100);
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    private ImageView ivVolume;
    private DiscreteSeekBar seekBar;
    int volume;
    boolean muted;
    VolumeListener listener;




    public static class VolumeListener {
        public void onMuteChanged(boolean muted,int volume) {

        }

        public void onVolumeChanged(int value) {

        }
    }
}
