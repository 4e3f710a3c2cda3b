/*
 * Provides an abstract base for screens built through a fixed run of hooks. Subclasses must give
 * the layout and look up views, and they may override the rest. onClick does nothing until a
 * subclass overrides it.
 */
package com.bratetix.commonapp.application.activity;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the screens opened by name. onCreate runs the hooks in order: content view, find views,
 * init views, listeners, data.
 */
public abstract class BaseRouterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up first, so every hook runs on a created activity.
        super.onCreate(savedInstanceState);
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        // Runs last, after views are found and listeners attached, so loaded data can go straight
        // into them.
        onInitData(savedInstanceState);
    }

    protected abstract void onSetContentView(Bundle savedInstanceState);

    protected abstract void onFindView(Bundle savedInstanceState);

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    public void showToastShort(int resId) {
        // Resolves the string resource and passes the text to the base's String overload.
        showToastShort(getString(resId));
    }
}
