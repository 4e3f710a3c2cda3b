package com.bratetix.commonapp.widget.view.edit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The root of a screen with an input box. It tells its listener when the soft keyboard comes up
 * or goes down (the visible part of the window shrinks by more than a quarter of the screen), and
 * the input box loses focus when the keyboard goes.
 */
public class EditParentView extends RelativeLayout {
    private EditText editView;
    private EditListener editListener;
    private boolean keyboardShown;

    public interface EditListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            // For example, root height 2000 px with visible bottom 1400 gives a gap of 600, more
            // than 500, so the keyboard counts as shown. Height 0 before layout reads as hidden.
            boolean shown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
            // Only changes are reported. Repeated layouts in the same state are ignored.
            if (shown == keyboardShown) {
                return;
            }
            keyboardShown = shown;
            // Focus is cleared before the listener hears of the hide.
            if (!shown && editView != null) {
                editView.clearFocus();
            }
            if (editListener != null) {
                if (shown) {
                    editListener.onSoftKeyboardShow();
                } else {
                    editListener.onSoftKeyboardHide();
                }
            }
        }
    };

    public EditParentView(Context context) {
        this(context, null);
    }

    public EditParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays registered until release removes it.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Call this when the screen goes away. Layouts after this are no longer watched.
     */
    public void release() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        editListener = null;
        editView = null;
    }
}
