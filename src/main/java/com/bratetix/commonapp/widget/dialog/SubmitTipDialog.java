/*
 * A one-button submission notice: clicking tv_ok notifies the optional ConfirmListener and then
 * cancels the dialog. The window is set up with 1f and 0f through initWindow.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

public class SubmitTipDialog extends BaseDialog {
    private TextView tvOk;
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public SubmitTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only tv_ok is handled; other clicks reach just the base handler and leave the dialog
        // open.
        switch (v.getId()) {
            case R.id.tv_ok: {
                if (listener != null) {
                    listener.onConfirm();
                }
                cancel();
            }
            break;
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvOk = findViewById(R.id.tv_ok);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_submit_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // If the layout lacks tv_ok, no click listener is attached and that button cannot close
        // the dialog.
        if (tvOk != null) {
            tvOk.setOnClickListener(this);
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1f, 0f);
    }

    public static class ConfirmListener {
        public void onConfirm() {

        }
    }
}
