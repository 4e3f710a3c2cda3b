package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The red packs the service sends to the room, apart from the users' ones.
 */
public class ServiceRedPackFramLayout extends RedPackFramLayout {

    /**
     * Adds nothing to RedPackFramLayout; all behaviour is inherited.
     */
    public ServiceRedPackFramLayout(Context context) {
        super(context);
    }

    public ServiceRedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
