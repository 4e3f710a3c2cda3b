package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A team PK user at seat pos is in danger (status 0) or out of it (3).
 */
public class TeamPKUserDangerInfo implements Serializable {
    public String pos;
    /**
     * 0 means in danger and 3 means out of it; pos is the seat.
     */
    public int status;
}
