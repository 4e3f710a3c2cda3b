package com.bratetix.commonapp.widget.view.roomedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat input bar of a room: an input box and a send button. It shows over the bottom icons
 * while the user types; sending hands the text to the listener and clears the box.
 */
public class RoomEditView extends LinearLayout implements View.OnClickListener {
    private final EditText et_content;
    private Listener listener;

    public static class Listener {
        public void onSend(String text) {
        }
    }

    public RoomEditView(Context context) {
        this(context, null);
    }

    /**
     * The input box has weight 1, so it takes the width the send button leaves. The one-argument
     * constructor comes here with null attrs.
     */
    public RoomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        et_content = new EditText(context);
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(this);
        addView(et_content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    public EditText getEt_content() {
        return et_content;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        et_content.requestFocus();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Text is trimmed, so a blank or whitespace-only box sends nothing and is left as it is.
        String text = et_content.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The box is cleared before the listener runs, so the listener must take the text from its
        // argument.
        et_content.setText("");
        if (listener != null) {
            listener.onSend(text);
        }
    }
}
