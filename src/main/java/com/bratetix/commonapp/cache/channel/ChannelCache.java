package com.bratetix.commonapp.cache.channel;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Channel (qudao) settings from assets/jusi_qudao.txt: agent, store platform and channel id U.
 */
public class ChannelCache {
    /**
     * Used as both the file name and the key.
     */
    private static final String CHANNELCACHE = "CHANNELCACHE";

    /**
     * The field names are the JSON keys; renaming one loses its saved value.
     */
    public String AGENT;
    public String STORE_PLAT;
    public String U;
    public String secret;

    /**
     * Null until something is saved.
     */
    public static ChannelCache getCache(Application application) {
        return CacheUtil.load(application, CHANNELCACHE, ChannelCache.class);
    }

    public static void saveCache(Application application, ChannelCache cache) {
        CacheUtil.save(application, CHANNELCACHE, cache);
    }
}
