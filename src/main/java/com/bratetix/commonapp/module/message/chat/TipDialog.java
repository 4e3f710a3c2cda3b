/*
 * Small dialog that shows one line of text with a button that closes it.
 */
package com.bratetix.commonapp.module.message.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * Tells the user why a message was not sent.
 */
public class TipDialog extends BaseDialog {
    private TextView tipText;
    private TextView okText;
    private String tip;

    public TipDialog(Activity activity) {
        super(activity);
    }

    /**
     * Can be called before or after the views exist. The text is kept in tip for onInitViews, and
     * is applied at once if tipText is already found. Returns this so calls can be chained.
     */
    public TipDialog setTip(String tip) {
        this.tip = tip;
        if (tipText != null) {
            tipText.setText(tip);
        }
        return this;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_tip);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tipText = findViewById(R.id.tv_tip);
        okText = findViewById(R.id.tv_ok);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0f);
        tipText.setText(tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        okText.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Only okText is given this listener, so pressing it just dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
