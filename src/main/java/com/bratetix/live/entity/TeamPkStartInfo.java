package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Start of a team PK between the left and the right room; pk_type 1 is a team PK.
 */
public class TeamPkStartInfo implements Serializable {
    public String id;
    public String time;
    public int pk_type;
    public String left_roomnumber;
    public String right_roomnumber;
    public String wuqileft;
    public String wuqiright;
    public ArrayList<MicStatusInfo.User> userinfo;

    public boolean isLeft(String roomnumber) {
        // Null never matches, so a null room counts as the right side.
        return roomnumber != null && roomnumber.equals(left_roomnumber);
    }

    public String anotherRoomnumber(String roomnumber) {
        // Any room that is not the left one, including null, gets the left room back.
        return isLeft(roomnumber) ? right_roomnumber : left_roomnumber;
    }
}
