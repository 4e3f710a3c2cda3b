package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder drawn under a translucent status bar: as tall as the status bar plus an extra gap,
 * filled with one colour.
 */
public class StatusBarView extends View {
    private int barHeight;

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(int color, int statusH, int extraH) {
        setBackgroundColor(color);
        // For example, statusH 60 plus extraH 12 gives a 72 px bar. Before setup the height is 0.
        barHeight = statusH + extraH;
        // Measure again so the new height takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores the parent's spec; only the width follows it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), barHeight);
    }
}
