package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.commonapp.pojo.game.GameItem;

/**
 * The game list's selection under the name the anchor room uses.
 */
public class GameSelectCallback extends GameSelectListener {

    /**
     * Forwards to onGameSelected, so subclasses override that one instead.
     */
    @Override
    public void onSelect(GameItem item) {
        onGameSelected(item);
    }

    public void onGameSelected(GameItem item) {
    }
}
