/*
 * Serializable result of a finished PK, with each side's score and top users plus a third side
 * when a three-party PK ends.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class PKEndInfo implements Serializable{

    public String from;
    public String to;
    public String fromvalue;
    public String tovalue;
    public ArrayList<RoomTopUser> usersfrom;
    public ArrayList<RoomTopUser> usersto;
    public String three_value;
    public String three;
    public ArrayList<RoomTopUser> three_topuserarr;

    public String to_nickname;
    public String from_nickname;
    public String three_nickname;
    public String from_userid;
    public String to_userid;
    public String three_userid;
    public String winner;
    public String time;
    public String from_video;
    public String to_video;
    public String from_level_image;
    public String to_level_image;

    public boolean isPC;

    /**
     * Splits the comma-separated winner field, so "12,34" yields {"12","34"}; returns null rather
     * than an empty array when winner is null or empty.
     */
    public String[] getWinners() {
        if (StringUtil.isEmptyOrNull(winner)) {
            return null;
        }
        return winner.split(",");
    }

    /**
     * A non-empty three field marks the end of a three-party PK.
     */
    public boolean is3pkEnd() {
        return !StringUtil.isEmptyOrNull(three);
    }
}
