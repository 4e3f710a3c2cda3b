package com.bratetix.commonapp.widget.activity.web;

import android.view.View;

/**
 * Shows the share icon once the page gave a url to share.
 */
class ShareUrlTask implements Runnable {
    final WebActivity webActivity;

    ShareUrlTask(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        // Touches a view, so it must run on the main thread.
        webActivity.shareView.setVisibility(View.VISIBLE);
    }
}
