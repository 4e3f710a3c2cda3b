package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The anchor invites this user to link mic.
 */
public class LianMaiRequestInfo implements Serializable {
    /**
     * The invited user and the room that invites them.
     */
    public String userid;
    public String roomnumber;
}
