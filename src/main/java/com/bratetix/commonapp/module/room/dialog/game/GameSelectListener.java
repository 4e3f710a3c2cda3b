/*
 * Base for receiving the game picked from the list; onSelect does nothing unless overridden.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.commonapp.pojo.game.GameItem;

public class GameSelectListener {
    public void onSelect(GameItem item) {
    }
}
