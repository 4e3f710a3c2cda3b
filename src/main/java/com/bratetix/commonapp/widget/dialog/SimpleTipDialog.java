/*
 * Shows a tip text with an ok button and an optional cancel button in the layout
 * dialog_viewer_tip; a tap on either closes the dialog and then calls onOk or onCancel, which
 * subclasses override. The text and the cancel choice may be set before the views exist, because
 * both are kept in fields and applied by the view hooks.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * A tip with an ok button; subclasses that ask something show a cancel button too. Either button
 * closes the dialog.
 */
public class SimpleTipDialog extends BaseDialog {
    protected TextView tipView;
    protected TextView okView;
    protected TextView cancelView;
    private String tipText;
    private boolean cancelShown;

    public SimpleTipDialog(Context context) {
        super(context);
    }

    /** May be called before or after the dialog is created. */
    public void setTipText(String text) {
        tipText = text;
        if (tipView != null) {
            tipView.setText(text);
        }
    }

    /**
     * cancelShown is read only in onInitViews, so this takes effect only when called before that
     * hook runs.
     */
    protected void showCancel() {
        cancelShown = true;
    }

    protected void onOk() {
    }

    protected void onCancel() {
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_viewer_tip);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tipView = findViewById(R.id.tv_tip);
        okView = findViewById(R.id.tv_ok);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0);
        cancelView.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Applies any text given to setTipText before the views were found.
        tipView.setText(tipText);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so onOk and onCancel run with the dialog already closed.
        dismiss();
        if (v == okView) {
            onOk();
        } else if (v == cancelView) {
            onCancel();
        }
    }
}
