package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The MVPs of a marry round.
 */
public class MarryMvpInfo implements Serializable {
    /**
     * One entry per MVP of the round.
     */
    public ArrayList<RoomTopUser> mvps;
}
