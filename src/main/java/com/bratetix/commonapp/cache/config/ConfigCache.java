package com.bratetix.commonapp.cache.config;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Switches the server sets for the app: "1" turns a feature on.
 */
public class ConfigCache {
    private static final String CONFIGCACHE = "CONFIGCACHE";

    public boolean need_person_verify;
    /**
     * Kept on when nothing is saved.
     */
    public String gift_bag = "1";
    public String gift_cate = "1";
    // welcome lines are shown for users of this rich level and above
    public int welcome_level;

    public boolean needGiftBag() {
        return "1".equals(gift_bag);
    }

    public boolean needGiftCate() {
        return "1".equals(gift_cate);
    }

    public boolean canShowWelcome(String richLevel) {
        try {
            // With welcome_level 5, "7" shows the welcome and "3" does not.
            return Integer.parseInt(richLevel) >= welcome_level;
        } catch (NumberFormatException e) {
            // A null or non-numeric level passes only when welcome_level is 0 or less.
            return welcome_level <= 0;
        }
    }

    public static ConfigCache getCache(Context context) {
        ConfigCache cache = CacheUtil.load(context, CONFIGCACHE, ConfigCache.class);
        // Never null; defaults stand in for a missing cache.
        return cache == null ? new ConfigCache() : cache;
    }

    public static void saveCache(Context context, ConfigCache cache) {
        CacheUtil.save(context, CONFIGCACHE, cache);
    }
}
