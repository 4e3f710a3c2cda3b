package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A marry lover chosen, by mic seat number.
 */
public class MarryLoverInfo implements Serializable {
    /**
     * The seat number as a string, not a user id.
     */
    public String mic_no;
}
