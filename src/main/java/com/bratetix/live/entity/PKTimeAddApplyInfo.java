package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The other room asks to add time to the running PK.
 */
public class PKTimeAddApplyInfo implements Serializable {
    /**
     * The asking room, and the time it wants added, as a string.
     */
    public String from;
    public String time;
}
