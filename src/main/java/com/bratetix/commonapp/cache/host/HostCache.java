package com.bratetix.commonapp.cache.host;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * The API host last applied to ApiHostConfig.
 */
public class HostCache {
    private static final String HOSTCACHE = "HOSTCACHE";

    /**
     * The JSON key; an empty value is ignored by ApiHostConfig.refresh.
     */
    public String api_host;

    /**
     * Null until something is saved.
     */
    public static HostCache getCache(Application application) {
        return CacheUtil.load(application, HOSTCACHE, HostCache.class);
    }

    public static void saveCache(Application application, HostCache cache) {
        CacheUtil.save(application, HOSTCACHE, cache);
    }
}
