/*
 * Any user click reported by the product panel is handled as a back press on the activity,
 * whatever id or nickname comes with it.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

/** 选中商品后收起商品列表 */
class ProductListListener extends RoomUserPanel.Listener {
    final FullScreenPullActivity activity;
    ProductListListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onUserClick(String userid, String nickname) {
        activity.onBackPressed();
    }
}
