/*
 * Web callback for HomeWebTipActivity: a share request runs the page's fromAppGetShare() script
 * through the activity's web view, and getSign signs the current UTC time in milliseconds with
 * Downloader.SIGN_KEY, while the other two overrides only defer to the base class.
 */
package com.bratetix.commonapp.widget.dialog.web;

import com.bratetix.commonapp.util.Downloader;
import com.bratetix.tbs.listener.WebListener;

import lib.util.DateUtil;

class ShareWebCallback extends WebListener {
    final HomeWebTipActivity activity;

    ShareWebCallback(HomeWebTipActivity homeWebTipActivity) {
        this.activity = homeWebTipActivity;
    }

    @Override
    public void onShare() {
        super.onShare();
        activity.webView.callJs("fromAppGetShare()");
    }

    @Override
    public String getSign() {
        String time = String.valueOf(DateUtil.getCurrentUtcMS());
        return Downloader.sign(time, Downloader.SIGN_KEY);
    }

    @Override
    public void onAppArgs(String appArgs) {
        super.onAppArgs(appArgs);
    }

    @Override
    public void onMessage(String param) {
        super.onMessage(param);
    }

}
