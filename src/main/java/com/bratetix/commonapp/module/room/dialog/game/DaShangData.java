package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.live.entity.GameWinInfo;

/**
 * A game was won: the room offers to reward the anchor with the game's gift.
 */
public class DaShangData {
    /**
     * The won game's data; null until the poster assigns it.
     */
    public GameWinInfo info;
}
