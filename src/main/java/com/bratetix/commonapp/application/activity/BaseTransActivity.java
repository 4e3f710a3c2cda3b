package com.bratetix.commonapp.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the pop-up screens over a transparent window (the theme is set in the manifest). The
 * hooks run as in BaseTitleActivity; onViewReady runs once after the first layout, when the views
 * have their sizes. The back key goes to onBackKeyPressed, which does nothing here: the pop-ups
 * close through their own close buttons.
 */
public abstract class BaseTransActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent(getIntent());
        setContentLayout(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        // Registered after initData, so all views exist when it fires.
        final View decor = getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so onViewReady runs once although layouts repeat.
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Skipped when finish was called during setup.
                if (!isFinishing()) {
                    onViewReady();
                }
            }
        });
    }

    protected void initIntent(Intent intent) {
    }

    protected abstract void setContentLayout(Bundle savedInstanceState);

    protected abstract void findViews(Bundle savedInstanceState);

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onViewReady() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back closes the screen only if a subclass finishes
        // it.
        onBackKeyPressed();
    }

    protected void onBackKeyPressed() {
    }

    @Override
    public void onClick(View v) {
    }
}
