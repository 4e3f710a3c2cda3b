package com.bratetix.commonbase.base.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratetix.commonbase.toast.ToastManager;

/**
 * Base dialog. On creation it runs the hooks in order: content view, find views, init views (where
 * subclasses size the window), listeners, then afterOnCreate. Dialog.show creates it, so the views
 * exist once show returns.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so this precedes
        // onSetContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        // Runs after onFindView, so the views found there are available when sizing the window.
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected abstract void onSetContentView(Bundle savedInstanceState);

    protected abstract void onFindView(Bundle savedInstanceState);

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected abstract void afterOnCreate(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }

    protected void initWindow(float widthRatio, float heightRatio) {
        initWindow(widthRatio, heightRatio, Gravity.CENTER);
    }

    /**
     * Sizes the window as fractions of the screen; a height ratio of 0 or less wraps the content.
     * The default inset background is dropped so a ratio of 1 reaches the screen edges.
     */
    protected void initWindow(float widthRatio, float heightRatio, int gravity) {
        Window window = getWindow();
        // With no window there is nothing to size.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // On a 1080 px wide screen, widthRatio 0.8 gives 864 px. Fractions are truncated.
        params.width = (int) (metrics.widthPixels * widthRatio);
        params.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /**
     * The activity the dialog was made with, or null when its context wraps none.
     */
    public Activity getActivity() {
        Context context = getContext();
        // The context may be a wrapper around the activity, such as a theme wrapper, so base
        // contexts are unwrapped until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void showToastShort(String message) {
        // Toasts use the application context, not the dialog's.
        ToastManager.get((Application) getContext().getApplicationContext()).showShort(message);
    }
}
