/*
 * Shows a bottom menu for one link PK seat with three options: view the user's card, close the
 * seat's mic, or take the user off. Callers set the user, seat index and the mounter and manager
 * flags before show, which decides what is visible; a tap closes the menu and passes the user id,
 * and for mic or kick also the seat index, to the listener.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * What a seat user or room manager can do with a seat of the link PK: look at its user, and for a
 * manager close its mic or take its user off.
 */
public class LikeyyActionDialog extends BaseDialog {
    private Listener listener;
    private String userId;
    /**
     * Seat index kept as a string and passed unchanged to onCloseMic and onKick.
     */
    private String index;
    private boolean mounter;
    private boolean manager;
    private TextView cardView;
    private TextView micView;
    private TextView kickView;

    public LikeyyActionDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The user sits on the seat. */
    public void setMounter(boolean mounter) {
        this.mounter = mounter;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        // The shared menu layout is reused; its three option views get this dialog's texts in
        // onInitViews.
        setContentView(R.layout.dialog_viewer_menu);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        cardView = findViewById(R.id.tv_option1);
        micView = findViewById(R.id.tv_option2);
        kickView = findViewById(R.id.tv_option3);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1f, 0, Gravity.BOTTOM);
        cardView.setText(R.string.viewer_seat_card);
        micView.setText(R.string.viewer_mic_close);
        kickView.setText(R.string.viewer_seat_kick);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        cardView.setOnClickListener(this);
        micView.setOnClickListener(this);
        kickView.setOnClickListener(this);
        // Cancel only closes the menu: onClick matches none of the option views for it, so no
        // listener call follows.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void show() {
        super.show();
        // Set on every show from the current flags: mic and kick appear only when the user is both
        // a manager and on the seat, while the card option always stays visible.
        micView.setVisibility(manager && mounter ? View.VISIBLE : View.GONE);
        kickView.setVisibility(manager && mounter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == cardView) {
            listener.onShowCard(userId);
        } else if (v == micView) {
            listener.onCloseMic(userId, index);
        } else if (v == kickView) {
            listener.onKick(userId, index);
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onShowCard(String userId) {
        }

        public void onCloseMic(String userId, String index) {
        }

        public void onKick(String userId, String index) {
        }
    }
}
