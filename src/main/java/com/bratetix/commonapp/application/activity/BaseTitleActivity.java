package com.bratetix.commonapp.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the screens with a title bar. onCreate runs the hooks in order: intent, content view,
 * find views, init views, listeners, data. The web callbacks are what a page's script bridge
 * (JsBridge) and link checker call; they may come from the web view's script thread.
 */
public abstract class BaseTitleActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout, so the extras can shape the views.
        initIntent(getIntent());
        setContentLayout(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included.
        onPageResume();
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

    protected void onPageResume() {
    }

    @Override
    public void onClick(View v) {
    }

    public void runOnMain(Runnable task) {
        // For the web callbacks, which may arrive off the UI thread.
        runOnUiThread(task);
    }

    public void showTip(String tip) {
        showToastShort(tip);
    }

    /** The page asked to be closed. */
    public void onWebClose() {
    }

    /** The page gave the url to share. */
    public void onShareUrl(String url) {
    }

    /** The page gave the url, title and description to share. */
    public void onShareInfo(String url, String title, String des) {
    }

    /** An action of the page, as JSON {"action": ...}. */
    public void onJsCall(String result) {
    }

    /** A link of the page leads to a screen of the app; type 0 is a user's page (extra USERID). */
    public void onJsJump(int type, Intent data) {
    }
}
