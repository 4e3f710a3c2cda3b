package com.bratetix.commonapp.module.room.extra.wan.anchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The anchor's panel to set what viewers may apply to play along with him; back closes it.
 */
public class WanEditView extends LinearLayout {

    public WanEditView(Context context) {
        super(context);
    }

    public WanEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false when it had to close the panel, so the back press is used up. Returns true to
     * let back go on.
     */
    public boolean canBack() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return false;
        }
        return true;
    }
}
