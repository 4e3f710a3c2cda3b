package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The PK between from and to is over, punishment time included.
 */
public class PkOverInfo implements Serializable {
    /**
     * The two rooms of the finished PK.
     */
    public String from;
    public String to;
}
