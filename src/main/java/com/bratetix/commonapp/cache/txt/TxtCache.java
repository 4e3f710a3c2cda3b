/*
 * Loads the saved names under TXTCACHE. When nothing is saved, it returns a new object with the
 * built-in default names. saveCache writes a given object under the same key.
 */
package com.bratetix.commonapp.cache.txt;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Names the server gives to the currencies and the user number.
 */
public class TxtCache {
    private static final String TXTCACHE = "TXTCACHE";

    public String balance_name = "金币";
    public String point_name = "积分";
    public String usernumber_name = "ID";

    public static TxtCache getCache(Context context) {
        TxtCache cache = CacheUtil.load(context, TXTCACHE, TxtCache.class);
        return cache == null ? new TxtCache() : cache;
    }

    public static void saveCache(Context context, TxtCache cache) {
        CacheUtil.save(context, TXTCACHE, cache);
    }
}
