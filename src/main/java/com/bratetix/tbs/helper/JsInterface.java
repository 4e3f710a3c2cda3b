package com.bratetix.tbs.helper;

import android.webkit.JavascriptInterface;

import com.bratetix.tbs.WebView;
import com.bratetix.tbs.listener.WebListener;

/**
 * The object a page's script reaches by the name it was added under (the app uses "liveapp").
 * It hands the page's requests to the web view's WebListener. Scripts call it on the web view's
 * script thread.
 */
public class JsInterface {
    /**
     * Null until attach(). Until then every method does nothing or returns "".
     */
    private WebView webView;

    /** Called by WebView.addJsInterface. */
    public void attach(WebView webView) {
        this.webView = webView;
    }

    /**
     * release() nulls the listener on the UI thread. Each method therefore reads it once and works
     * with that copy.
     */
    private WebListener listener() {
        return webView == null ? null : webView.getListener();
    }

    /**
     * These methods run off the main thread, so listeners must switch to it before touching views.
     */
    @JavascriptInterface
    public String getSign() {
        WebListener listener = listener();
        return listener == null ? "" : listener.getSign();
    }

    @JavascriptInterface
    public String getSignature() {
        WebListener listener = listener();
        return listener == null ? "" : listener.getSignature();
    }

    @JavascriptInterface
    public void share() {
        WebListener listener = listener();
        if (listener != null) {
            listener.onShare();
        }
    }

    @JavascriptInterface
    public void appArgs(String args) {
        WebListener listener = listener();
        if (listener != null) {
            listener.onAppArgs(args);
        }
    }

    @JavascriptInterface
    public void postMessage(String message) {
        WebListener listener = listener();
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /** The page is done: the next back key, or the screen's next resume, closes it. */
    @JavascriptInterface
    public void close() {
        // Only marks the view. Closing happens on the back key or on resume.
        if (webView != null) {
            webView.markClose();
        }
    }
}
