/*
 * Shows a bottom list of actions for one seated user and reports the chosen one with that user's
 * id and seat. Callers set the user, seat and mic flags, then call show, which rebuilds the list
 * from them; a tap closes the dialog and calls the listener.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * What the anchor may do with the user on a seat: mute or unmute his mic (while he talks in the
 * RTC channel), or take him off the seat.
 */
public class LianMaiDialog extends BaseDialog {
    private String userId;
    private boolean rtc;
    /**
     * Current mute state of the user's mic; the mute item offers its opposite and sends that back.
     */
    private boolean muteRtc;
    private String pkState;
    private LinearLayout listLL;
    private Listener listener;

    public static class Listener {
        public void onMute(String userId, String pkState, boolean mute) {
        }

        public void onKick(String userId, String pkState) {
        }
    }

    public LianMaiDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRtc(boolean rtc) {
        this.rtc = rtc;
    }

    public void setMuteRtc(boolean muteRtc) {
        this.muteRtc = muteRtc;
    }

    /** The seat of the user. */
    public void setPkState(String pkState) {
        this.pkState = pkState;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        listLL = new LinearLayout(getContext());
        listLL.setOrientation(LinearLayout.VERTICAL);
        setContentView(listLL);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void show() {
        super.show();
        // Items are rebuilt on each show, so flag changes made between shows appear; without
        // clearing, items from earlier shows would pile up.
        listLL.removeAllViews();
        if (rtc) {
            addItem("mute", muteRtc ? R.string.anchor_mic_unmute : R.string.anchor_mic_mute);
        }
        addItem("kick", R.string.anchor_link_kick);
    }

    private void addItem(String action, int text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTag(action);
        // Padding values are in pixels.
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(this);
        listLL.addView(item);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any tag other than "mute" counts as kick. Example: with muteRtc true the item shows the
        // unmute text, and a tap sends mute=false.
        if ("mute".equals(v.getTag())) {
            listener.onMute(userId, pkState, !muteRtc);
        } else {
            listener.onKick(userId, pkState);
        }
    }
}
