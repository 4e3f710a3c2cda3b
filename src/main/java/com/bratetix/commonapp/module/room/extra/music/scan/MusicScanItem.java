package com.bratetix.commonapp.module.room.extra.music.scan;

import java.io.Serializable;

/**
 * A song found on the device; selected when the user ticked it.
 */
public class MusicScanItem implements Serializable {
    /**
     * Serializable, so a list of these can travel in an Intent or a Bundle.
     */
    public String filepath;
    public String musicname;
    public String singer;
    public boolean selected;
}
