package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetix.tbs.helper.UrlCheckHelper;

/**
 * The web screen's link checker: the app's own links close the screen or jump to a user's page.
 */
class WebUrlChecker extends UrlCheckHelper {
    final WebActivity webActivity;

    WebUrlChecker(WebActivity webActivity, Context context, Activity activity) {
        super(context, activity);
        this.webActivity = webActivity;
    }

    @Override
    protected void onJump(int type, Intent data) {
        // Both hooks forward to the activity, which decides what happens.
        webActivity.onJsJump(type, data);
    }

    @Override
    protected void onClose() {
        webActivity.onWebClose();
    }
}
