/*
 * Builds its view in code when the dialog is first shown: a centred vertical box with a spinner
 * over a white message, on a translucent black background. The message is kept in a field, so a
 * setMessage call made before the first show is applied once onCreate has made the text view.
 */
package com.bratetix.commonbase.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetix.commonbase.R;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * Modal spinner with a message, shown while a request runs. The message may change while it is
 * shown.
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;
    /**
     * Holds the latest message until messageView exists.
     */
    private String message;

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside touches do not close it, so the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int pad = DisplayUtil.dip2px(16, getContext());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        // ARGB colour: alpha 0xcc on black, so the box is partly see-through.
        root.setBackgroundColor(0xcc000000);
        root.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        root.addView(messageView);
        setContentView(root);
        // The window's own background is cleared so only the dark box shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies a message that was set before the views existed.
        setMessage(message);
    }

    /**
     * An empty message shows the default loading text.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            // Before onCreate messageView is null, so the message is only stored.
            messageView.setText(StringUtil.isEmptyOrNull(message) ? getContext().getString(R.string.module_base_loading) : message);
        }
    }
}
