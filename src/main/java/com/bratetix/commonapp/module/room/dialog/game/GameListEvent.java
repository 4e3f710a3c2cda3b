package com.bratetix.commonapp.module.room.dialog.game;

/**
 * Posted on EventBus when the game dialog's list has been reloaded.
 */
public class GameListEvent {
}
