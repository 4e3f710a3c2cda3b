/*
 * Sets up a bottom beauty panel whose five sliders start from a FaceU 5.0 config and forward each
 * user drag to a BeautyCallback. A checkbox switches the BeautyHelper's beauty on or off. Config,
 * helper and listener come in through setters and are only read later: the config and helper when
 * the views are initialised, and the listener and helper in the change callbacks. The sliders
 * never write back to the config.
 */
package com.bratetix.beauty.controler;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.FaceUBeautyConfig_5_0;
import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.ksy.BeautyCallback;
import com.bratetix.ksy.BeautyConfigImp;

/**
 * The beauty sliders at the bottom of the room. They start from the saved config and report each
 * move to the listener (FaceU 5.0: blur 0..6, the others as value of MAX); the switch turns the
 * helper's beauty on and off.
 */
public class BeautyOptionDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The scale sent with the colour, red, eye and cheek values, so the listener gets progress out
     * of 100; blur is sent without it.
     */
    private static final int MAX = 100;

    private CheckBox beautyBox;
    private SeekBar blurBar;
    private SeekBar whiteBar;
    private SeekBar redBar;
    private SeekBar eyeBar;
    private SeekBar cheekBar;
    /**
     * Only a FaceUBeautyConfig_5_0 seeds the sliders; any other type, or null, leaves them where
     * the layout puts them.
     */
    private BeautyConfigImp beautyConfig;
    private BeautyHelper beautyHelper;
    private BeautyCallback listener;

    public BeautyOptionDialog(Context context) {
        super(context);
    }

    /**
     * Read in onInitViews, so it has to be set before the dialog's views are initialised to affect
     * the starting positions.
     */
    public void setBeautyConfig(BeautyConfigImp beautyConfig) {
        this.beautyConfig = beautyConfig;
    }

    public void setBeautyHelper(BeautyHelper beautyHelper) {
        this.beautyHelper = beautyHelper;
    }

    public void setListener(BeautyCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_beauty_option);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        beautyBox = (CheckBox) findViewById(R.id.cb_beauty);
        blurBar = (SeekBar) findViewById(R.id.sb_blur);
        whiteBar = (SeekBar) findViewById(R.id.sb_white);
        redBar = (SeekBar) findViewById(R.id.sb_red);
        eyeBar = (SeekBar) findViewById(R.id.sb_eye);
        cheekBar = (SeekBar) findViewById(R.id.sb_cheek);
    }

    /**
     * The sliders undo BeautyHelper's scaling: blur level × 6, colour as is, red ÷ 0.4, eye and
     * cheek ÷ 2, each of MAX.
     */
    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1.0f, 0, Gravity.BOTTOM);
        if (beautyConfig instanceof FaceUBeautyConfig_5_0) {
            FaceUBeautyConfig_5_0 config = (FaceUBeautyConfig_5_0) beautyConfig;
            // Example: blur level 3.5 gives 3.5 × 6 = 21; Math.round on a float yields an int for
            // setProgress.
            blurBar.setProgress(Math.round(config.mFaceBeautyBlurLevel * 6));
            whiteBar.setProgress(Math.round(config.mFaceBeautyColorLevel * MAX));
            // Example: red level 0.2 gives 0.2 / 0.4 × 100 = 50.
            redBar.setProgress(Math.round(config.mFaceBeautyRedLevel / 0.4f * MAX));
            // Example: eye level 1.0 gives 1.0 / 2 × 100 = 50; cheek below uses the same scale.
            eyeBar.setProgress(Math.round(config.mFaceBeautyEnlargeEye / 2 * MAX));
            cheekBar.setProgress(Math.round(config.mFaceBeautyCheekThin / 2 * MAX));
        }
        // Shows on when there is no helper, since nothing can report the state then.
        beautyBox.setChecked(beautyHelper == null || beautyHelper.isBeautyOn());
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        beautyBox.setOnCheckedChangeListener(this);
        blurBar.setOnSeekBarChangeListener(this);
        whiteBar.setOnSeekBarChangeListener(this);
        redBar.setOnSeekBarChangeListener(this);
        eyeBar.setOnSeekBarChangeListener(this);
        cheekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Positions set in code, as in onInitViews, arrive with fromUser false and are not
        // reported; without a listener, moves are dropped.
        if (!fromUser || listener == null) {
            return;
        }
        if (seekBar == blurBar) {
            // Blur goes out as the raw progress, which onInitViews built as level × 6.
            listener.onFaceU50BlurLevel(progress);
        } else if (seekBar == whiteBar) {
            listener.onFaceU50ColorLevel(progress, MAX);
        } else if (seekBar == redBar) {
            listener.onFaceU50RedLevel(progress, MAX);
        } else if (seekBar == eyeBar) {
            listener.onFaceU50EnlargeEye(progress, MAX);
        } else if (seekBar == cheekBar) {
            listener.onFaceU50CheekThin(progress, MAX);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a helper, ticking the box changes only the box itself.
        if (beautyHelper == null) {
            return;
        }
        if (isChecked) {
            beautyHelper.turnOnBeauty();
        } else {
            beautyHelper.turnOffBeauty();
        }
    }
}
