/*
 * Links the web page in WebActivity to sharing: it supplies a time-based signature, asks the page
 * for share data through JavaScript, and copies the page title into the title bar and any empty
 * share fields.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.Downloader;
import com.bratetix.tbs.bridge.TbsBridgeBase;

import lib.util.DateUtil;
import lib.util.StringUtil;

class WebShareBridge extends TbsBridgeBase {

    final WebActivity webActivity;

    WebShareBridge(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public String getShareSign() {
        // The signed text is the current UTC time in milliseconds, so successive calls normally
        // yield different signatures.
        return Downloader.sign(String.valueOf(DateUtil.getCurrentUtcMS()), Downloader.SIGN_KEY);
    }

    @Override
    public void onShareRequest() {
        super.onShareRequest();
        webActivity.webView.callJs("fromAppGetShare()");
    }

    @Override
    public void onTitleReceived(String title) {
        super.onTitleReceived(title);
        webActivity.titleView.setText(title);
        // Only empty or null values are filled, so share texts set earlier are kept and the title
        // acts as a fallback for both.
        if (StringUtil.isEmptyOrNull(webActivity.shareTitle)) {
            webActivity.shareTitle = title;
        }
        if (StringUtil.isEmptyOrNull(webActivity.shareDes)) {
            webActivity.shareDes = title;
        }
    }
}
