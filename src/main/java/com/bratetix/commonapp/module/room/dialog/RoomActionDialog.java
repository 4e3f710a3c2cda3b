/*
 * Shows a two-button confirmation built from three string resources that subclasses pass in. The
 * texts are stored at construction and written into the inflated layout in onFindView, so they
 * can't change after creation. Both buttons route through onClick, which dismisses the dialog
 * first and then reports to an optional listener; with no listener set, a tap only closes the
 * dialog.
 */
package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * A question with two answers: the open button calls onOpen, the close button onClose, and both
 * close the dialog. Subclasses give the texts.
 */
public class RoomActionDialog extends BaseDialog {
    private final int titleRes;
    private final int contentRes;
    private final int openRes;
    /**
     * Optional; while null, a tap only dismisses.
     */
    private RoomActionListener listener;

    public RoomActionDialog(Context context, int titleRes, int contentRes, int openRes) {
        super(context);
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.openRes = openRes;
    }

    public void setListener(RoomActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_action);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
        ((TextView) findViewById(R.id.tv_content)).setText(contentRes);
        ((TextView) findViewById(R.id.tv_open)).setText(openRes);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * super.onClick runs before the dismissal, and any clicked view other than tv_open, tv_close
     * included, is reported as a close.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_open) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the callback they need.
     */
    public static class RoomActionListener {
        public void onOpen() {
        }

        public void onClose() {
        }
    }
}
