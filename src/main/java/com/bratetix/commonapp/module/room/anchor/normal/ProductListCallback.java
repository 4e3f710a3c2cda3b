/*
 * Opens the product page for a tapped product in the web screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;

/** 主播商品：打开商品页 */
class ProductListCallback extends RoomProductListView.Listener {
    final FullScreenPushActivity activity;
    ProductListCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String id, String name) {
        Intent intent = new Intent();
        // The url carries the product id and the current show id, e.g. id 7 and showid 42 give
        // webHost + "iumobile/h5/product.php?id=7&showid=42"; name is not used.
        intent.putExtra("URL", ApiHostConfig.webHost + "iumobile/h5/product.php?id=" + id + "&showid=" + activity.roomInfo.showid);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
