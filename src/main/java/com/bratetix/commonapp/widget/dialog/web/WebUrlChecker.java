package com.bratetix.commonapp.widget.dialog.web;

import android.app.Activity;
import android.content.Context;

import com.bratetix.tbs.helper.UrlCheckHelper;

/**
 * The web tip's link checker: the page's close link closes the tip.
 */
class WebUrlChecker extends UrlCheckHelper {
    final HomeWebTipActivity activity;

    /**
     * The helper gets activity, while onClose finishes homeWebTipActivity. The two may differ.
     */
    WebUrlChecker(HomeWebTipActivity homeWebTipActivity, Context context, Activity activity) {
        super(context, activity);
        this.activity = homeWebTipActivity;
    }

    @Override
    protected void onClose() {
        activity.finish();
    }
}
