package com.bratetix.commonbase.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratetix.commonbase.fragment.AbsFragment;

/**
 * Base of the home pages. Hosts switch pages with FragmentSwitcher, which adds a page on its first
 * show and later only hides and shows it, so: the data loads once the view is ready (no lazy
 * wait for setUserVisibleHint), onShow runs when the page is resumed or unhidden, onHide when it
 * is hidden.
 */
public abstract class BaseFragment extends AbsFragment implements View.OnClickListener {
    private Bundle savedState;

    public BaseFragment() {
        // Lazy loading is off so onLoadData runs as soon as the view is ready, not on first
        // visibility.
        setLazyLoad(false);
    }

    protected abstract void initLayout(Bundle savedInstanceState);

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void onLoadData(Bundle savedInstanceState) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setLayout(int layoutRes) {
        setLayoutRes(layoutRes);
    }

    @Override
    protected final void initLayoutConfig(@Nullable Bundle savedInstanceState) {
        // Kept for loadOnVisible, so onLoadData gets the same saved state that initLayout got.
        savedState = savedInstanceState;
        initLayout(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Views are found before initViews sets them up.
        findViews(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void setupViews(@Nullable Bundle bundle) {
    }

    @Override
    public void loadOnVisible() {
        onLoadData(savedState);
    }

    @Override
    public void onFragmentShown() {
        onShow();
    }

    @Override
    public void onInvisible() {
        onHide();
    }

    @Override
    protected void onResumeData() {
        // A hidden page also resumes with its host; only a visible one gets onShow.
        if (!isHidden()) {
            onFragmentShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unhiding calls onShow and hiding calls onHide, so a page switch pairs the two.
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onFragmentShown();
        }
    }
}
