/*
 * Parses the game-list JSON with Gson and, when the api code is "200", refills the dialog's games
 * list in paged display order, then posts the dialog's event on the default EventBus so
 * GameListDialog refreshes its grid and page indicators.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.game.GameListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class GameListCallback extends SimpleCallback {
    final GameListDialog dialog;

    GameListCallback(GameListDialog gameListDialog) {

        dialog = gameListDialog;
    }

    @Override
    public void onSuccess(CallMessage responseMsg, String response) {
        try {
            Gson gson = new Gson();
            GameListResponse res = gson.fromJson(response, GameListResponse.class);
            // Any other code, or an exception while parsing, leaves the list untouched and posts
            // nothing.
            if (res.getApi_code().equals("200")) {
                ArrayList<GameItem> list = res.data;
                dialog.games.clear();
                if (list != null && list.size() != 0) {
                    int size = list.size();
                    if (size % 8 != 0) {
                        // Padding example: 10 items gives 10 % 8 = 2, so 6 nulls are added and
                        // size becomes 16, two full pages; the dialog draws the nulls as blank
                        // cells.
                        int i = 8 - size % 8;
                        for (int j = 0; j < i; j++) {
                            list.add(null);
                        }
                        size = list.size();
                    }
                    // Within each page starting at base b, positions 0..7 take items b, b+4, b+1,
                    // b+5, b+2, b+6, b+3, b+7, so each column pairs item k on top with item k+4
                    // below and the top row reads b..b+3.
                    for (int i = 0; i < size; i++) {
                        // 每页8个，两行的横向网格按列填充，这里重新排序使其按行显示
                        int j = i % 8;
                        if (j == 0) {
                            dialog.games.add(list.get(i));
                        } else if (j == 1) {
                            dialog.games.add(list.get(i + 3));
                        } else if (j == 2) {
                            dialog.games.add(list.get(i - 1));
                        } else if (j == 3) {
                            dialog.games.add(list.get(i + 2));
                        } else if (j == 4) {
                            dialog.games.add(list.get(i - 2));
                        } else if (j == 5) {
                            dialog.games.add(list.get(i + 1));
                        } else if (j == 6) {
                            dialog.games.add(list.get(i - 3));
                        } else if (j == 7) {
                            dialog.games.add(list.get(i));
                        }

                    }
                    list.clear();
                }
                // Posted even for an empty response list, which leaves the dialog with no cells
                // and no indicators.
                EventBus.getDefault().post(dialog.event);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(CallMessage responseMsg, Throwable arg1) {
    }
}
