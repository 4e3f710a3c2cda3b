package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user grabbed an amount (get) from the red pack sid.
 */
public class HBQInfo implements Serializable {
    private String userid;
    private String username;
    /**
     * The amount this user grabbed, as a string. sid names the red pack.
     */
    private String get;
    public String sid;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getGet() {
        return get;
    }
}
