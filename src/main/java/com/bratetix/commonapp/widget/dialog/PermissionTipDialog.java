/*
 * A single-button permission notice that closes only through its confirm button. Back presses are
 * ignored, and a confirm click notifies the listener, if one is set, and then cancels. The window
 * is set up with 1f for both initWindow arguments.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

public class PermissionTipDialog extends BaseDialog {

    private TextView tvConfirm;
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public PermissionTipDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on any other view reach only the base handler, and the dialog stays open.
        switch (v.getId()) {
            case R.id.tv_confirm: {
                if (listener != null) {
                    listener.onConfirm();
                }
                cancel();
            }
            break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_permission_tip);
    }

    /**
     * Left empty so the back key never reaches Dialog's default handling, which would cancel the
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this);
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1f, 1f);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }


    public static class ConfirmListener {
        public void onConfirm() {

        }
    }
}
