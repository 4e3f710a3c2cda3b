/*
 * Wraps the platform web view and routes its callbacks. PageClient keeps the loading and loadError
 * flags and hands link decisions to the UrlCheckHelper. ChromeClient forwards titles to the
 * WebListener and keeps at most one pending file-chooser callback, which handleActivityResult or
 * release() answers later. JsInterface objects added through addJsInterface are attached here so
 * their calls reach this view's listener and markClose().
 */
package com.bratetix.tbs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.bratetix.tbs.helper.JsInterface;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebListener;

/**
 * The app's web view, on android.webkit.WebView: scripts on, the page's links checked by a
 * UrlCheckHelper, page events reported to a WebListener, the page's file chooser answered through
 * the activity (which hands its results to handleActivityResult).
 */
public class WebView extends android.webkit.WebView {
    /**
     * The activity must pass this request code back unchanged to handleActivityResult.
     */
    private static final int REQUEST_FILE = 0x5eb;
    private Activity activity;
    private UrlCheckHelper urlChecker;
    private WebListener listener;
    /**
     * The page's waiting file-chooser request; each is answered once, with files or null.
     */
    private ValueCallback<Uri[]> fileCallback;
    private boolean loading;
    private boolean loadError;
    /**
     * Set by markClose (the page's close() call) and never cleared.
     */
    private boolean needClose;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    public void addJsInterface(Object object, String name) {
        // A JsInterface gets this view so its calls reach the current listener; page scripts see
        // the object after the next page load.
        if (object instanceof JsInterface) {
            ((JsInterface) object).attach(this);
        }
        addJavascriptInterface(object, name);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUrlCheckHeper(UrlCheckHelper urlChecker) {
        this.urlChecker = urlChecker;
    }

    public void setListener(WebListener listener) {
        this.listener = listener;
    }

    public WebListener getListener() {
        return listener;
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    /** Runs a script in the page; from any thread. */
    public void callJs(final String script) {
        // evaluateJavascript must run on the main thread, so calls from other threads are posted
        // to this view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** Gives the page the files picked for its file chooser; true when the result was its. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False when the code belongs to another request or no chooser is waiting, so the activity
        // can handle the result itself.
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return false;
        }
        // parseResult gives null for a cancelled pick, so the page gets no files; clearing the
        // callback makes a repeated result return false.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
        return true;
    }

    /**
     * The back key: goes back in the page's history while there is one, and says to close the
     * screen when there is none or the page asked to close.
     */
    public boolean shouldFinishOnBack() {
        // Example: after three pages, back goes to the second and returns false; on the first
        // page, or once the page called close, it returns true.
        if (!needClose && canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void markClose() {
        needClose = true;
    }

    public boolean needClose() {
        return needClose;
    }

    public boolean hasLoadError() {
        return loadError;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Stops the page and lets go of the screen; destroy() follows. */
    public void release() {
        stopLoading();
        listener = null;
        urlChecker = null;
        activity = null;
        // A waiting chooser is answered with null so the page's request is not left open.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            // True keeps the link out of this page; with no checker every link loads here.
            return urlChecker != null && urlChecker.checkUrl(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            loading = true;
            loadError = false;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            loading = false;
            if (listener != null) {
                listener.onPageLoaded();
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures count; a failed image or script inside the page leaves
            // loadError false.
            if (request.isForMainFrame()) {
                loadError = true;
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (listener != null) {
                listener.onTitleReceived(title);
            }
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // Without an activity the request is declined and the callback is not kept.
            if (activity == null) {
                return false;
            }
            if (fileCallback != null) {
                // A still-waiting earlier request is answered with null before the new one
                // replaces it.
                fileCallback.onReceiveValue(null);
            }
            fileCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
            } catch (ActivityNotFoundException e) {
                // No app can pick files: the callback is dropped and false tells the web view the
                // request was not taken.
                fileCallback = null;
                return false;
            }
            return true;
        }
    }
}
