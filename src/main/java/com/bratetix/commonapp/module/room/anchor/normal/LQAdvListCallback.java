/*
 * Opens the anchor ad page for a tapped ad in the web screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;

/** 主播广告：打开广告页 */
class LQAdvListCallback extends RoomLQAdvListView.Listener {
    final FullScreenPushActivity activity;
    LQAdvListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String id, String title) {
        Intent intent = new Intent();
        // The url is webHost plus the ad path with the id appended, e.g. id 15 gives webHost +
        // "iumobile/h5/adv.php?id=15"; the title is not used.
        intent.putExtra("URL", ApiHostConfig.webHost + "iumobile/h5/adv.php?id=" + id);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
