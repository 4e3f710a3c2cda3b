/*
 * A bottom menu on the shared layout with one entry and a cancel row. Any click closes it, and the
 * entry also calls the Listener's onEnterRoom.
 */
package com.bratetix.commonapp.module.room.popup.info;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * Offers to go to the room of the anchor on the other side of a PK.
 */
public class LiveInfoDialog extends BaseDialog {
    private Listener listener;

    public LiveInfoDialog(Context context) {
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
        // Click listeners are attached here while the views are looked up, because this class does
        // not override onSetListener.
        findViewById(R.id.tv_option1).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Rows two and three of the shared layout are unused and hidden.
        findViewById(R.id.tv_option2).setVisibility(View.GONE);
        findViewById(R.id.tv_option3).setVisibility(View.GONE);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1f, 0, Gravity.BOTTOM);
        ((android.widget.TextView) findViewById(R.id.tv_option1)).setText(R.string.viewer_enter_room);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel, or a click with a null listener, ends with the dismiss alone.
        if (v.getId() == R.id.tv_option1 && listener != null) {
            listener.onEnterRoom();
        }
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onEnterRoom() {
        }
    }
}
