package com.bratetix.commonapp.module.message.chat;

/**
 * Start watching for screenshots of the message in row itemPosition.
 */
public class ScreenShotRegistEvent {
    public int itemPosition;
}
