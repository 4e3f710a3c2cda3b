/*
 * Carries one paid announcement: sender, room, text and the balances after payment. No setter or
 * constructor assigns the private fields, so they stay null unless filled reflectively, such as by
 * a JSON parser.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A paid all-rooms announcement; fromyue is the sender's balance after it, topoint the anchor's points.
 */
public class SANInfo implements Serializable {
    private String fromid;
    private String fromname;
    /**
     * Kept as a string, so a caller must parse it before any arithmetic and handle null.
     */
    private String fromyue;
    private String toyue;
    private String topoint;
    private String roomnumber;
    private String content;

    public String getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getFromyue() {
        return fromyue;
    }

    public String getToyue() {
        return toyue;
    }

    public String getTopoint() {
        return topoint;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public String getContent() {
        return content;
    }
}
