package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The team PK's remaining time changed.
 */
public class TeamPkTimeChangeInfo implements Serializable {
    /**
     * The new remaining time, as a string.
     */
    public String newtime;
}
