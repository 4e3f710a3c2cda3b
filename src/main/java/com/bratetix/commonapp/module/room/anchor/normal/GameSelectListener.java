/*
 * Turns a chosen game into room layout data. A full-screen game's URL goes into roomInfo.game_url
 * and any other game's URL into bottom_url, with the unused slot set to an empty string. The URL
 * is built from the cached user token, id and number plus the room number. The updated roomInfo is
 * then pushed to roomWebView, and the game id is recorded on the activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameSelectCallback;
import com.bratetix.commonapp.pojo.game.GameItem;

class GameSelectListener extends GameSelectCallback {
    final FullScreenPushActivity activity;
    GameSelectListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onGameSelected(GameItem gameItem) {
        if (gameItem.isFullScreenGame()) { //全屏游戏
            activity.roomInfo.game_url = gameItem.getRealGameUrl(activity.userCache.token, activity.userCache.userid, activity.userCache
                    .usernumber, activity.roomNumber);
            activity.roomInfo.bottom_url = "";
            activity.roomInfo.bottom_url_height = gameItem.height;
            // touch_height is set only for full-screen games; the other branch leaves its previous
            // value in roomInfo.
            activity.roomInfo.touch_height = gameItem.touch_height;
        } else {  //非全屏游戏
            activity.roomInfo.game_url = "";
            activity.roomInfo.bottom_url = gameItem.getRealGameUrl(activity.userCache.token, activity.userCache.userid, activity.userCache
                    .usernumber, activity.roomNumber);
            activity.roomInfo.bottom_url_height = gameItem.height;
        }
        // Runs after either branch, so the web view always receives roomInfo with the other URL
        // slot emptied.
        activity.roomWebView.setRoomInfo(activity.roomInfo);
        activity.gameId = gameItem.gameid;
    }
}
