/*
 * ConstraintLayout that reads the float attribute attrWidthRatio from its XML into an Attrs
 * holder, for whatever sizes the containing dialog.
 */
package com.bratetix.commonapp.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;

/**
 * A dialog's root layout; the attribute attrWidthRatio gives the dialog's width as a fraction of
 * the screen.
 */
public class AttrConstraintLayout extends ConstraintLayout {
    private final Attrs attrs = new Attrs();

    public AttrConstraintLayout(Context context) {
        super(context);
    }

    public AttrConstraintLayout(Context context, AttributeSet set) {
        super(context, set);
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.AttrConstraintLayout);
        // An unset attribute reads as 0, which hasWidthRatio treats as no ratio; a layout built in
        // code with the one-argument constructor also keeps 0.
        attrs.widthRatio = ta.getFloat(R.styleable.AttrConstraintLayout_attrWidthRatio, 0f);
        // A TypedArray must be recycled after use.
        ta.recycle();
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public static class Attrs {
        float widthRatio;

        public boolean hasWidthRatio() {
            return widthRatio > 0;
        }

        public float getWidthRatio() {
            return widthRatio;
        }
    }
}
