package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The same account entered the room elsewhere.
 */
public class UAAInfo implements Serializable {
    /**
     * Notice text as sent.
     */
    public String msg;
}
