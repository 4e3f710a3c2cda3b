/*
 * Bridges web view events to an H5SingleActivity. It supplies a request signature made by running
 * the current UTC millisecond time through Downloader.encrypt with Downloader.KEY. After each page
 * load it asks the page for its share data by calling fromAppGetShare(). It also copies the page
 * title into the activity's title view.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.Downloader;
import com.bratetix.tbs.listener.WebListener;

import lib.util.DateUtil;

class H5PageListener extends WebListener {
    final H5SingleActivity activity;

    H5PageListener(H5SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getSignature() {
        return Downloader.encrypt(String.valueOf(DateUtil.getCurrentUtcMS()), Downloader.KEY);
    }

    @Override
    public void onPageLoaded() {
        super.onPageLoaded();
        activity.webView.callJs("fromAppGetShare()");
    }

    @Override
    public void onTitleReceived(String title) {
        super.onTitleReceived(title);
        activity.titleView.setText(title);
    }
}
