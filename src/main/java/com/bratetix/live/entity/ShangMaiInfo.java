/*
 * Identifies who took a mic seat: id, number, nickname and the seat. The seat comes as a string,
 * so callers parse it before treating it as a position.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user went on mic seat mic.
 */
public class ShangMaiInfo implements Serializable {
    private String userid;
    private String usernumber;
    private String nickname;
    private String mic;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMic() {
        return mic;
    }
}
