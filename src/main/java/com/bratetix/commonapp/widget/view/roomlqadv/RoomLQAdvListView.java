package com.bratetix.commonapp.widget.view.roomlqadv;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/**
 * The anchor's ads panel: the ads he placed, by title; a tap opens one through the listener.
 */
public class RoomLQAdvListView extends RoomUserPanel {

    public RoomLQAdvListView(Context context) {
        super(context);
    }

    public RoomLQAdvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ads of the anchor with user id anchorId. */
    public void loadAdvs(String anchorId) {
        // Shows the "lqadv" kind keyed by the anchor's user id, not by a room number.
        show("lqadv", anchorId);
    }
}
