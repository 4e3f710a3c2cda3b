package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A team PK user at seat pos came back.
 */
public class TeamPKUserLiveInfo implements Serializable {
    /**
     * Seat of the user who came back, as a string.
     */
    public String pos;
}
