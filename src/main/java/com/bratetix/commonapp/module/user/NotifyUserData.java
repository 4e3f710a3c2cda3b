package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/**
 * Posted when the logged-in user's cache has changed.
 */
public class NotifyUserData {
    /**
     * As posted by SelfInfoCallback, this is the shared UserCache instance.
     */
    public UserCache userCache;
}
