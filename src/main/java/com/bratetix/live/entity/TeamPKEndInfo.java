package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * End of a team PK: winner 0 left, 1 right, -1 none; time is the seconds left to show the result.
 */
public class TeamPKEndInfo implements Serializable {
    /**
     * Seconds left to show the result.
     */
    public int time;
    public int pk_type;
    /**
     * 0 means the left room won, 1 the right, -1 neither.
     */
    public int winner;
    public String left_roomnumber;
    public String right_roomnumber;
    public String wuqileft;
    public String wuqiright;
    public ArrayList<MicStatusInfo.User> userinfo;
}
