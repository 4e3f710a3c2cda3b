package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The noble icon of the top bar with the count of nobles in the room; a tap goes to the listener.
 */
public class GuiZuIconView extends TextView implements View.OnClickListener {
    private Listener listener;

    public static class Listener {
        public void onClick() {
        }
    }

    public GuiZuIconView(Context context) {
        super(context);
        // Both constructors register the view as its own click listener, so a Listener receives
        // taps with no further setup.
        setOnClickListener(this);
    }

    public GuiZuIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCount(String count) {
        // A null or empty count shows "0" rather than a blank icon.
        setText(count == null || count.isEmpty() ? "0" : count);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener are ignored.
        if (listener != null) {
            listener.onClick();
        }
    }
}
