/*
 * Names the user who liked the room by id and nickname, both read-only through getters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user liked the room.
 */
public class SKKInfo implements Serializable {
    private String userid;
    private String nickname;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }
}
