package com.bratetix.commonapp.widget.view.lianmai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The link-mic icon of the room; the room opens the users asking for a seat on a tap.
 */
public class LianMaiIconView extends RelativeLayout {

    /**
     * Holds no logic of its own. Click handling is attached from outside.
     */
    public LianMaiIconView(Context context) {
        super(context);
    }

    public LianMaiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
