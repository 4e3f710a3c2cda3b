package com.bratetix.commonapp.widget.view.edit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input over the keyboard: it takes the room's input box, so the text typed here is the text the
 * room sends, and "send" on the keyboard hands it to the listener.
 */
public class EditInputDialog extends Dialog implements TextView.OnEditorActionListener {
    private EditText editView;
    private Listener listener;

    public static class Listener {
        public void onSend(String text) {
        }
    }

    public EditInputDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The EditText belongs to the room screen. Only its IME action and editor listener are set
     * here, and release removes the listener.
     */
    public void setEditView(EditText editView) {
        this.editView = editView;
        editView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editView.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The text is trimmed, so text of only spaces counts as empty.
        String text = v.getText().toString().trim();
        // Returning false lets the editor handle other actions and blank text as usual.
        if (actionId != EditorInfo.IME_ACTION_SEND || text.isEmpty()) {
            return false;
        }
        // The box is cleared before the listener runs, and it is cleared even when no listener is
        // set.
        v.setText("");
        if (listener != null) {
            listener.onSend(text);
        }
        return true;
    }

    public void release() {
        if (editView != null) {
            editView.setOnEditorActionListener(null);
        }
        listener = null;
        dismiss();
    }
}
