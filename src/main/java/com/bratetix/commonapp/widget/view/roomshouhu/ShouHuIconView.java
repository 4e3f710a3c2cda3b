package com.bratetix.commonapp.widget.view.roomshouhu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The guard icon of the top bar; the room opens the guard list on a tap.
 */
public class ShouHuIconView extends ImageView {

    /**
     * Adds nothing to ImageView; it can be built in code or from a layout.
     */
    public ShouHuIconView(Context context) {
        super(context);
    }

    public ShouHuIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
