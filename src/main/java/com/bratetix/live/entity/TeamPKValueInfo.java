package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The team PK values.
 */
public class TeamPKValueInfo implements Serializable {
    // the gifts' value of the left and of the right room
    public String leftvalue;
    /**
     * A string like leftvalue; parse both before comparing them.
     */
    public String rightvalue;
}
