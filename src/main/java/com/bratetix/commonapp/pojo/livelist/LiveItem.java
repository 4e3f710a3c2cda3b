package com.bratetix.commonapp.pojo.livelist;

/**
 * A live room in the home lists. haoma is the anchor's user number, which is also the room number;
 * cover is a path on the API host.
 */
public class LiveItem {
    public String userid;
    public String haoma;
    public String nickname;
    public String title;
    public String cover;
    /**
     * An int, so a missing value is 0 instead of null.
     */
    public int online;
}
