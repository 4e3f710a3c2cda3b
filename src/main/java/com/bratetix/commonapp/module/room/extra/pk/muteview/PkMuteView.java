package com.bratetix.commonapp.module.room.extra.pk.muteview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button on a PK partner's video that mutes or unmutes him for this room, with his name.
 */
public class PkMuteView extends LinearLayout {
    private final TextView nameText;
    private final TextView stateText;
    private String userid;
    private boolean muted;

    public PkMuteView(Context context) {
        this(context, null);
    }

    public PkMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameText = new TextView(context);
        stateText = new TextView(context);
        addView(nameText);
        addView(stateText);
    }

    public void setActivity(Activity activity) {
        // The button starts unmuted when attached to an activity.
        setMuteState(false);
    }

    /** Shows the button for the partner userid. */
    public void setUser(String userid, String nickname) {
        // This replaces any earlier partner. release() clears him and hides the button.
        this.userid = userid;
        nameText.setText(nickname);
        setVisibility(VISIBLE);
    }

    /**
     * Records the state and swaps the mark shown next to the name.
     */
    public void setMuteState(boolean muted) {
        this.muted = muted;
        stateText.setText(muted ? "\uD83D\uDD07" : "\uD83D\uDD0A");
    }

    public void release() {
        userid = null;
        setVisibility(GONE);
    }
}
