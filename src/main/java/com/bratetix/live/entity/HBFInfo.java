package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A red pack was sent in a room; fromyue is the sender's balance after it.
 */
public class HBFInfo implements Serializable {
    private String fromid;
    private String fromname;
    /**
     * The sender's balance after paying for the red pack, kept as a string.
     */
    private String fromyue;
    private String roomnumber;
    /**
     * Red pack id; grabs (HBQInfo) carry the same sid.
     */
    public String sid;

    public String getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getFromyue() {
        return fromyue;
    }

    public String getRoomnumber() {
        return roomnumber;
    }
}
