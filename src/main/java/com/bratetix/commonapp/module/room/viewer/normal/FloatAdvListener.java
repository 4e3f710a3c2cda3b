/*
 * Opens a tapped floating ad's url in the screen registered under the router key WEBACTIVITY,
 * passing the url as the URL extra.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

import lib.util.StringUtil;

/** 点浮动广告：打开广告页 */
class FloatAdvListener extends FloatAdvFL.Listener {
    final FullScreenPullActivity activity;
    FloatAdvListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onAdvClick(RoomAdv adv, String showId) {
        // A null ad, or an ad whose url is null or empty, is ignored and nothing is started.
        if (adv == null || StringUtil.isEmptyOrNull(adv.url)) {
            return;
        }
        Intent intent = new Intent();
        // The extra key must match the one the web screen reads.
        intent.putExtra("URL", adv.url);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
