package com.bratetix.commonbase.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratetix.commonbase.fragment.AbsFragment;

/**
 * Fragment base with the hooks layout, find views, data, views, listeners (run in that order).
 * Subclasses read view sizes in onInitData, so the hooks wait for the view's first layout.
 */
public abstract class BaseFragment extends AbsFragment implements View.OnClickListener {

    protected abstract void onSetLayout(Bundle savedInstanceState);

    protected abstract void onFindView(Bundle savedInstanceState);

    protected void onInitData(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onInitListeners(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setContentView(int layoutRes) {
        setLayoutRes(layoutRes);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public void showToast(String message) {
        showToastShort(message);
    }

    public void showMessage(String message) {
        showToastLong(message);
    }

    /**
     * Hides the soft keyboard of the view, or of the activity's focused view when none is given.
     */
    public void hideKeyboard(Activity activity, View view) {
        hideKeyboard(view != null ? view : activity.getCurrentFocus());
    }

    /**
     * Final, so the layout always comes from onSetLayout.
     */
    @Override
    protected final void initLayoutConfig(@Nullable Bundle savedInstanceState) {
        onSetLayout(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Views are found before the data and view hooks, which may use them.
        onFindView(savedInstanceState);
        onInitData(savedInstanceState);
        onInitViews(savedInstanceState);
    }

    @Override
    protected void initListeners(@Nullable Bundle bundle) {
        onInitListeners(bundle);
    }

    @Override
    protected void setupViews(@Nullable Bundle bundle) {
    }

    @Override
    public void onLoadFinished() {
        View view = getView();
        // When the view is already laid out, or there is no view, the base callback runs at once.
        if (view != null && !view.isLaidOut()) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    // Removed first, so the callback is scheduled only once.
                    v.removeOnLayoutChangeListener(this);
                    // Run after this layout pass, not inside it.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment.super.onLoadFinished();
                        }
                    });
                }
            });
            return;
        }
        super.onLoadFinished();
    }
}
