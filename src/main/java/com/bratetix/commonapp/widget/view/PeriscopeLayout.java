/*
 * Each addHeart call adds one heart glyph at the bottom centre, animates it up by the view's
 * height while it drifts sideways and fades out, and removes it when the animation ends.
 */
package com.bratetix.commonapp.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * The rising hearts of the likes. Each heart floats up from the bottom, drifting sideways and
 * fading, and is removed when it has gone.
 */
public class PeriscopeLayout extends FrameLayout {
    /**
     * One of these ARGB colours is picked at random for each heart.
     */
    private static final int[] COLORS = {0xFFFF4081, 0xFFFFC107, 0xFF7C4DFF, 0xFF00BCD4};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setShadowLayer(2, 0, 0, Color.WHITE);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Before layout the height is 0, so a fixed 600 px rise is used instead.
        float rise = getHeight() > 0 ? getHeight() : 600;
        // The sideways drift is random in -60..59 px, and over 2500 ms alpha goes from its current
        // value to 0.
        heart.animate().translationY(-rise).translationX(random.nextInt(120) - 60).alpha(0).setDuration(2500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Without this, faded hearts would stay behind as invisible children.
                        removeView(heart);
                    }
                }).start();
    }
}
