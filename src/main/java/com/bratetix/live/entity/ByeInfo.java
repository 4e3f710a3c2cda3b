/*
 * Identifies the departing user by id, number and nickname. These are readable only through
 * getters, since no setter or constructor assigns them.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user left the room.
 */
public class ByeInfo implements Serializable {
    private String userid;
    private String usernumber;
    private String nickname;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getNickname() {
        return nickname;
    }
}
