package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video cover of each room in a PK or marry play.
 */
public class VideoCoverInfo implements Serializable {
    /**
     * One cover per room, matched by roomnumber.
     */
    public ArrayList<VideoCover> covers;

    public static class VideoCover implements Serializable {
        public String roomnumber;
        public String coverpath;
    }
}
