package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.User;

/**
 * Posted when another user's info has loaded; userid or usernumber is what it was asked by.
 */
public class OtherUserData {
    /**
     * Empty rather than null when the user was asked for by number.
     */
    public String userid;
    public String usernumber;
    /**
     * Null when the server did not know the id that was asked for.
     */
    public User user;
}
