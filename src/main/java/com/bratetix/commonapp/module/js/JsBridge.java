package com.bratetix.commonapp.module.js;

import android.webkit.JavascriptInterface;

import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.tbs.helper.JsInterface;

/**
 * The "liveapp" object of the app's web screens: besides what JsInterface gives the page, the page
 * sends its actions (liveapp.call('{"action":..}')), its share data and its close request to the
 * screen. Scripts call it on the web view's script thread.
 */
public class JsBridge extends JsInterface {
    /**
     * Every call from the page goes to this screen for as long as the bridge is attached.
     */
    private final BaseTitleActivity activity;

    public JsBridge(BaseTitleActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void call(String json) {
        // Runs on the web view's script thread, so whatever the activity does with the page's json
        // has to reach the UI thread on its own.
        activity.onJsCall(json);
    }

    @JavascriptInterface
    public void shareUrl(String url) {
        activity.onShareUrl(url);
    }

    @JavascriptInterface
    public void shareInfo(String url, String title, String des) {
        activity.onShareInfo(url, title, des);
    }

    @Override
    @JavascriptInterface
    public void close() {
        // JsInterface's own close handling runs before the screen is told.
        super.close();
        activity.onWebClose();
    }
}
