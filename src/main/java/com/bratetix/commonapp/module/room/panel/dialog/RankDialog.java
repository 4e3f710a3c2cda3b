/*
 * A bottom sheet on the shared menu layout with two entries, the room rank and the noble list.
 * Each entry is passed to a Listener after the sheet closes. The third option row is hidden, and
 * cancel only closes the sheet.
 */
package com.bratetix.commonapp.module.room.panel.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * The room's lists: its contribution rank and its noble seats.
 */
public class RankDialog extends BaseDialog {
    private Listener listener;

    public RankDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_viewer_menu);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_option1)).setText(R.string.viewer_room_rank);
        ((TextView) findViewById(R.id.tv_option2)).setText(R.string.viewer_guizu_list);
        // The shared layout has three option rows, and only two are used here.
        findViewById(R.id.tv_option3).setVisibility(View.GONE);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // Places the window at the bottom of the screen.
        initWindow(1f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_option1).setOnClickListener(this);
        findViewById(R.id.tv_option2).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The sheet closes on every click, cancel included, before any callback runs; a null
        // listener leaves just that close.
        dismiss();
        if (listener == null) {
            return;
        }
        // Cancel matches neither id, so it calls nothing.
        if (v.getId() == R.id.tv_option1) {
            listener.onRoomRank();
        } else if (v.getId() == R.id.tv_option2) {
            listener.onGuiZuList();
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onRoomRank() {
        }

        public void onGuiZuList() {
        }
    }
}
