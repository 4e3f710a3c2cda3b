package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.tbs.WebView;

/**
 * A web page in the lower half of the screen, with the user's token. The page loads when the
 * dialog shows.
 */
public class WebDialog extends BaseDialog {
    protected WebView webView;
    private String url;

    public WebDialog(Context context) {
        super(context);
    }

    /** A path on the web host, or a full URL. */
    public void setUrl(String url) {
        this.url = UrlParams.appendToken(UrlParams.buildUrl(ApiHostConfig.webHost, url), UserCache.getInstance().getCache().token);
    }

    @Override
    public void show() {
        // webView exists only once the dialog is created, so the page is loaded after
        // super.show(). Every show loads the page again.
        super.show();
        webView.loadPage(url);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        webView = new WebView(getContext());
        setContentView(webView);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1.0f, 0.5f, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }
}
