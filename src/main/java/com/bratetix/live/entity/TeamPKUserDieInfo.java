package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A team PK user at seat pos died.
 */
public class TeamPKUserDieInfo implements Serializable {
    /**
     * Seat of the user who died, as a string.
     */
    public String pos;
}
