package com.bratetix.commonapp.pojo.laba;

/**
 * A laba (loudspeaker) message: sent by a user, shown to everybody.
 */
public class LabaItem {
    /**
     * userid and nickname are the sender's.
     */
    public String userid;
    public String nickname;
    public String content;
    public String roomnumber;
    public long addtime;
}
