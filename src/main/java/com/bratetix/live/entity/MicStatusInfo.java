package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The mic seats of a room and who sits on them.
 */
public class MicStatusInfo implements Serializable {
    /**
     * Who sits on each seat; status holds each seat's mic state.
     */
    public ArrayList<User> users;
    // users waiting for a seat, in apply order
    public ArrayList<User> waitusers;
    // per seat: "1" mic open, "-1" mic closed or seat empty
    public ArrayList<String> status;

    public static class User implements Serializable {
        public String userid;
        public String usernumber;
        public String nickname;
        public String microle;// 麦位名称
        /**
         * When the avatar last changed, kept as sent so a changed avatar can be told apart.
         */
        public String update_avatar_time;
    }
}
