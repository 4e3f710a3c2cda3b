package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user is no longer a room admin.
 */
public class DelAdmin implements Serializable {
    /**
     * Id of the user whose room admin rights were removed.
     */
    private String userid;

    public String getUserid() {
        return userid;
    }
}
