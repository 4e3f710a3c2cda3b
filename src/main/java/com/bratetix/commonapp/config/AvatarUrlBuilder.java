package com.bratetix.commonapp.config;

import com.bratetix.commonapp.api.ApiHostConfig;

/**
 * A user's avatar address; the time of the last avatar change keeps caches from serving an old one.
 */
public class AvatarUrlBuilder {

    /**
     * Both values go to ApiHostConfig as given; there is no check here.
     */
    public static String build(String userId, String time) {
        return ApiHostConfig.getAvatarUrl(userId, time);
    }
}
