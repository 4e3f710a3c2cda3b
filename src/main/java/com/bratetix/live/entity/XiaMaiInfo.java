/*
 * Identifies who left a mic seat, by user id, number and the seat as a string, all read through
 * getters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user left mic seat mic.
 */
public class XiaMaiInfo implements Serializable {
    private String userid;
    private String usernumber;
    private String mic;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getMic() {
        return mic;
    }
}
