/*
 * Plays a guard's entrance as a text view. startPlay shows the stored guard's nickname at half
 * size, scales it to full size over three seconds, then hides it. Nothing plays until
 * setShouHuInfo has given it an info.
 */
package com.bratetix.commonapp.module.room.extra.shouhu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratetix.live.entity.KaiShouHuInfo;

/**
 * The show of a new guard of the anchor: the guard's name grows in over the room, then goes.
 */
public class ShouHuLuxView extends TextView {
    private KaiShouHuInfo info;

    public ShouHuLuxView(Context context) {
        super(context);
    }

    public ShouHuLuxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouHuInfo(KaiShouHuInfo info) {
        this.info = info;
    }

    public void startPlay() {
        if (info == null) {
            return;
        }
        setText(info.nickname);
        setVisibility(View.VISIBLE);
        setScaleX(0.5f);
        setScaleY(0.5f);
        // The end action hides the view only when the animation finishes.
        animate().scaleX(1).scaleY(1).setDuration(3000).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }).start();
    }

    public void release() {
        // Canceling stops the scale without running the end action; clearing the info makes
        // startPlay do nothing afterwards.
        animate().cancel();
        info = null;
    }
}
