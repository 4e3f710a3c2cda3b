package com.bratetix.commonapp.module.user;

/**
 * Posted when following a user changed; isfollow is "1" when now followed.
 */
public class FollowUserData {
    public String userid;
    /**
     * "0" after unfollowing, as UserInfoLoader.unfollowUser passes it.
     */
    public String isfollow;
}
