/*
 * ViewFlipper that shows one formatted nickname-and-content line per LabaItem and flips every 3000
 * ms while playing.
 */
package com.bratetix.commonapp.widget.view.live.vbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.laba.LabaItem;

import java.util.ArrayList;

/**
 * The laba strip: the latest laba messages one at a time, the next every 3 s while playing.
 * Hidden when there are none.
 */
public class HotLaBaView extends ViewFlipper {
    /**
     * Remembers whether the caller wants playback, so a new list given to setAdv resumes flipping.
     */
    private boolean playing;

    public HotLaBaView(Context context) {
        this(context, null);
    }

    public HotLaBaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setVisibility(GONE);
    }

    public void setAdv(ArrayList<LabaItem> list) {
        // Flipping is stopped before the children are replaced.
        stopFlipping();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (LabaItem item : list) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setText(getResources().getString(R.string.hot_laba_format, item.nickname, item.content));
            addView(textView);
        }
        setVisibility(VISIBLE);
        if (playing) {
            startPlay();
        }
    }

    public void startPlay() {
        playing = true;
        // With one message there is nothing to flip, so the strip stays still; playing stays true
        // for a later setAdv.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopPlay() {
        // Clears playing so a later setAdv does not restart flipping.
        playing = false;
        stopFlipping();
    }
}
