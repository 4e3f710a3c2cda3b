package com.bratetix.commonapp.cache.txt;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Tip texts from the server, such as the marquee line shown when a room opens.
 */
public class TipCache {
    private static final String TIPCACHE = "TIPCACHE";

    public String room_marquee_msg = "";

    /**
     * Never returns null: with nothing saved, the marquee text is empty.
     */
    public static TipCache getCache(Context context) {
        TipCache cache = CacheUtil.load(context, TIPCACHE, TipCache.class);
        return cache == null ? new TipCache() : cache;
    }

    public static void saveCache(Context context, TipCache cache) {
        CacheUtil.save(context, TIPCACHE, cache);
    }
}
