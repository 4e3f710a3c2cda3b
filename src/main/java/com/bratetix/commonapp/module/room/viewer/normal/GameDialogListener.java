/*
 * Builds the selected game's url from the user's token, id and number plus the room number. It
 * stores that url in roomInfo as either the full-screen game or the bottom game, then hands
 * roomInfo to roomWebView.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameSelectListener;
import com.bratetix.commonapp.pojo.game.GameItem;

/** 选中的游戏：全屏游戏或底部游戏 */
class GameDialogListener extends GameSelectListener {
    final FullScreenPullActivity activity;
    GameDialogListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onSelect(GameItem item) {
        String url = item.getRealGameUrl(activity.userCache.token, activity.userCache.userid, activity.userCache.usernumber,
                activity.roomNumber);
        // Only one of game_url and bottom_url is left non-empty. A full-screen pick leaves
        // bottom_url_height and touch_height as they were.
        if (item.isFullScreenGame()) {
            activity.roomInfo.game_url = url;
            activity.roomInfo.bottom_url = "";
        } else {
            activity.roomInfo.game_url = "";
            activity.roomInfo.bottom_url = url;
            // The bottom game's height and touch height come from the GameItem along with its url.
            activity.roomInfo.bottom_url_height = item.height;
            activity.roomInfo.touch_height = item.touch_height;
        }
        // The changed roomInfo is pushed to the web view after both url fields are set.
        activity.roomWebView.setRoomInfo(activity.roomInfo);
    }
}
