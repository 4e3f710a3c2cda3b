package com.bratetix.commonapp.module.room.extra.music.scan;

import java.util.ArrayList;

/**
 * Posted on EventBus with the songs the user picked on the scan screen.
 */
public class MusicScanResult {
    /**
     * MusicScanItem entries, each keeping its file path, name and singer.
     */
    public ArrayList<MusicScanItem> list;
}
