/*
 * Describes a room entry: an image pair, the entering user's profile, an optional car and the
 * colours of the welcome line. Nested UserInfo and Car group the user and car fields. The two flag
 * getters turn "1" strings into booleans. The two colour strings are public fields, read directly.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user entered the room: who, with which car, and how the welcome line looks.
 */
public class WelcomInfo implements Serializable {
    private String img;
    private String imgh;
    private UserInfo userinfo;
    /**
     * Null when the entry carried no car, so check getCar() before reading its fields.
     */
    private Car car;
    public String chat_bg_color;
    public String chat_border_color;
    // "1": the user guards the anchor
    private String guard;

    public String getImg() {
        return img;
    }

    public String getImgh() {
        return imgh;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public Car getCar() {
        return car;
    }

    /**
     * Compares against the literal first, so null, "0" or any other text gives false without a
     * null check.
     */
    public boolean isGuard() {
        return "1".equals(guard);
    }

    public static class UserInfo implements Serializable {
        private String userid;
        private String nickname;
        private String richlevel;
        private String starlevel;
        /**
         * Both balances are kept as strings; parse before use and expect null if absent.
         */
        private String balance;
        private String balance2;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRichlevel() {
            return richlevel;
        }

        public String getStarlevel() {
            return starlevel;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalance2() {
            return balance2;
        }
    }

    public static class Car implements Serializable {
        private String giftid;
        private String giftname;
        // "1": the user enters hidden
        private String hide;

        public String getGiftid() {
            return giftid;
        }

        public String getGiftname() {
            return giftname;
        }

        /**
         * Same rule as isGuard: only exactly "1" hides the user. A null hide gives false.
         */
        public boolean isHideUser() {
            return "1".equals(hide);
        }
    }
}
