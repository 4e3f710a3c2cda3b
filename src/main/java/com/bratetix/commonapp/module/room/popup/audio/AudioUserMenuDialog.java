/*
 * A bottom menu for one audio seat whose three option rows are relabelled and shown or hidden from
 * hasUser and selfOnMic each time show runs. The caller sets the seat id and both flags, then
 * shows the menu. A click closes it and tells the Listener, passing the seat id for the seat
 * actions.
 */
package com.bratetix.commonapp.module.room.popup.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * What a room manager can do with an audio seat: take it when it is free, or look at the user on
 * it and take him off; a manager on a seat can also leave his own.
 */
public class AudioUserMenuDialog extends BaseDialog {
    private Listener listener;
    /**
     * Whether the seat holds a user; it decides which rows appear and what the first row does when
     * clicked.
     */
    private boolean hasUser;
    /**
     * Whether the current user sits on a mic seat; it shows the leave row and hides the take row
     * on an empty seat.
     */
    private boolean selfOnMic;
    private String seatId;
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;

    public AudioUserMenuDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setSelfOnMic(boolean selfOnMic) {
        this.selfOnMic = selfOnMic;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_viewer_menu);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        firstView = findViewById(R.id.tv_option1);
        secondView = findViewById(R.id.tv_option2);
        thirdView = findViewById(R.id.tv_option3);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void show() {
        super.show();
        // the options follow the seat as it is now
        firstView.setText(hasUser ? R.string.viewer_seat_card : R.string.viewer_seat_take);
        // Example: an empty seat while the user is on a mic (hasUser false, selfOnMic true) hides
        // this row and kick, leaving only leave. An empty seat with the user off the mic shows
        // only take.
        firstView.setVisibility(hasUser || !selfOnMic ? View.VISIBLE : View.GONE);
        secondView.setText(R.string.viewer_seat_kick);
        // Kick is offered only for a seat that holds a user.
        secondView.setVisibility(hasUser ? View.VISIBLE : View.GONE);
        thirdView.setText(R.string.viewer_seat_leave);
        thirdView.setVisibility(selfOnMic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        // The first row's action is read from hasUser at click time, so it matches the label set
        // in show unless the flag changes while the menu is open.
        if (v == firstView) {
            if (hasUser) {
                listener.onShowUser(seatId);
            } else {
                listener.onTakeSeat(seatId);
            }
        } else if (v == secondView) {
            listener.onKick(seatId);
        } else if (v == thirdView) {
            // Leave passes no seat id.
            listener.onLeaveSeat();
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onTakeSeat(String seatId) {
        }

        public void onShowUser(String seatId) {
        }

        public void onKick(String seatId) {
        }

        public void onLeaveSeat() {
        }
    }
}
