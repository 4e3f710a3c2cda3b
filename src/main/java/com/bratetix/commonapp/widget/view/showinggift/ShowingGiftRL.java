/*
 * Keeps one text line per sender-and-gift key with a running count, at most two lines at once.
 * Each gift adds its count to the key's total, redraws the line and restarts a three-second
 * removal timer posted on the main looper with the key as token; the timer, or a new key past the
 * limit, takes a line away along with its count.
 */
package com.bratetix.commonapp.widget.view.showinggift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.live.entity.SGGInfo;

import java.util.HashMap;

/**
 * The strip of gifts being sent, above the chat list: one line per sender and gift, whose count
 * adds up while the same gift keeps coming; a line goes after three quiet seconds.
 */
public class ShowingGiftRL extends LinearLayout {
    private static final long SHOW_TIME = 3000;
    private static final int MAX_LINES = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, TextView> lines = new HashMap<>();
    private final HashMap<String, Integer> counts = new HashMap<>();

    public ShowingGiftRL(Context context) {
        super(context);
    }

    public ShowingGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setOrientation(VERTICAL);
    }

    /** Keeps the strip above y (from the bottom of the screen). */
    public void setGiftHeight(int height) {
        setTranslationY(-height);
    }

    public void showGift(SGGInfo info) {
        // Interned so equal keys are one object: Handler matches tokens by identity, and the next
        // gift with the same key must cancel this key's timer.
        final String key = (info.getFromid() + "_" + info.getGiftid()).intern();
        // A count that isn't a number counts as 1; counts 3 then 2 for one key show x3, then x5.
        int count = parse(info.getGiftcount()) + (counts.containsKey(key) ? counts.get(key) : 0);
        counts.put(key, count);
        TextView line = lines.get(key);
        if (line == null) {
            if (lines.size() >= MAX_LINES) {
                // Drops whichever key the HashMap iterates first, with its count and timer, to
                // make room.
                remove(lines.keySet().iterator().next());
            }
            line = new TextView(getContext());
            lines.put(key, line);
            addView(line);
        }
        line.setText(info.getFromname() + " \u2192 " + info.getToname() + "  " + info.getGiftname() + " x" + count);
        // Cancel, then post again, so the line goes three seconds after its last gift.
        handler.removeCallbacksAndMessages(key);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                remove(key);
            }
        }, key, android.os.SystemClock.uptimeMillis() + SHOW_TIME);
    }

    private void remove(String key) {
        TextView line = lines.remove(key);
        counts.remove(key);
        handler.removeCallbacksAndMessages(key);
        if (line != null) {
            removeView(line);
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        lines.clear();
        counts.clear();
        removeAllViews();
    }
}
