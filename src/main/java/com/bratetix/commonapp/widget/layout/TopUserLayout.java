/*
 * ConstraintLayout that reads the boolean topUserRound attribute from its XML and exposes it
 * through Attrs.isRound.
 */
package com.bratetix.commonapp.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;

/**
 * The PK top-3 card row; the isRound attribute says its avatars are drawn round.
 */
public class TopUserLayout extends ConstraintLayout {
    private final Attrs attrs = new Attrs();

    public TopUserLayout(Context context) {
        super(context);
    }

    public TopUserLayout(Context context, AttributeSet set) {
        super(context, set);
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.TopUserLayout);
        // Defaults to false when the attribute is absent, and a layout made with the one-argument
        // constructor always reports false.
        attrs.round = ta.getBoolean(R.styleable.TopUserLayout_topUserRound, false);
        // Recycling returns the TypedArray to its pool.
        ta.recycle();
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public static class Attrs {
        boolean round;

        public boolean isRound() {
            return round;
        }
    }
}
