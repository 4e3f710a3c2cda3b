package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * data is the user asked for; for the logged-in user it also carries his balances.
 */
public class UserInfoResponse extends ResponseResult {
    public UserInfo data;

    /**
     * Extends User so all the profile fields come along; the balances are only present for the
     * logged-in user.
     */
    public static class UserInfo extends User {
        public String balance;
        public String balance2;
    }
}
