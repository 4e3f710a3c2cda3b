package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user was made a room admin.
 */
public class AddAdmin implements Serializable {
    /**
     * Id of the user who now has admin rights in the room.
     */
    private String userid;

    public String getUserid() {
        return userid;
    }
}
