package com.bratetix.commonapp.widget.activity.web;

import android.view.View;

import lib.util.StringUtil;

/**
 * Shows the share icon once the page gave its share data, and the share title as the screen's
 * title when the page has none.
 */
class ShareInfoTask implements Runnable {
    final WebActivity webActivity;

    ShareInfoTask(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        // Touches views, so it must run on the main thread.
        webActivity.shareView.setVisibility(View.VISIBLE);
        // A title the page already set is kept.
        if (StringUtil.isEmptyOrNull(webActivity.titleView.getText().toString()) && !StringUtil.isEmptyOrNull(webActivity.shareTitle)) {
            webActivity.titleView.setText(webActivity.shareTitle);
        }
    }
}
