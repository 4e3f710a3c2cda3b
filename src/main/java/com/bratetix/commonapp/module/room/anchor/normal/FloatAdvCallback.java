/*
 * Opens the tapped floating ad's url in the web screen, started through the router from the push
 * activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

/** 浮动广告：打开广告的页面 */
class FloatAdvCallback extends FloatAdvFL.Listener {
    final FullScreenPushActivity activity;
    FloatAdvCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onAdvClick(RoomAdv adv, String showId) {
        // The web screen gets only the URL extra; showId is not used.
        Intent intent = new Intent();
        intent.putExtra("URL", adv.url);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
