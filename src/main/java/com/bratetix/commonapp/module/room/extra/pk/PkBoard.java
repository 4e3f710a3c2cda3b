/*
 * Builds a bottom dialog listing the four PK kinds as text rows. Each row's tag holds its index in
 * TEXTS, which equals the matching MODE constant. A tap dismisses the dialog and sends that mode
 * to the listener.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * The kinds of PK the anchor may start: a normal PK, a score PK, a streak PK, a three-way PK.
 * The listener hears the one chosen.
 */
public class PkBoard extends BaseDialog {
    public static final int MODE_NORMAL = 0, MODE_SCORE = 1, MODE_STREAK = 2, MODE_THREE = 3;
    /**
     * The order must follow the MODE values, since the row index becomes the mode passed to the
     * listener.
     */
    private static final int[] TEXTS = {R.string.anchor_pk_normal, R.string.anchor_pk_score, R.string.anchor_pk_streak, R.string.anchor_pk_three};
    private LinearLayout listLL;
    private Listener listener;

    public static class Listener {
        public void onModeSelected(int mode) {
        }
    }

    public PkBoard(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        // The rows are added to this plain vertical layout in afterOnCreate.
        listLL = new LinearLayout(getContext());
        listLL.setOrientation(LinearLayout.VERTICAL);
        setContentView(listLL);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // The window is set with Gravity.BOTTOM, so the list sits at the bottom.
        initWindow(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        for (int mode = 0; mode < TEXTS.length; mode++) {
            TextView item = new TextView(getContext());
            item.setText(TEXTS[mode]);
            // Boxed as an Integer; onClick unboxes it back to the mode.
            item.setTag(mode);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(this);
            listLL.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the dialog is gone whatever the listener does; with no listener, a tap
        // only closes it.
        dismiss();
        if (listener != null) {
            listener.onModeSelected((Integer) v.getTag());
        }
    }
}
