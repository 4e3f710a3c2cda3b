package com.bratetix.commonapp.cache.zuojia;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;

import java.util.ArrayList;

/**
 * The cars (zuojia) as last loaded from the server; get returns a new list, empty when none.
 */
public class ZuoJiaCache {
    private static final String ZUOJIACACHE = "ZUOJIACACHE";

    public ArrayList<HorseGroup> groups;

    /**
     * With nothing saved, or a save with no groups, callers get an empty list, never null.
     */
    public static ArrayList<HorseGroup> getCache(Context context) {
        ZuoJiaCache cache = CacheUtil.load(context, ZUOJIACACHE, ZuoJiaCache.class);
        return cache == null || cache.groups == null ? new ArrayList<HorseGroup>() : cache.groups;
    }

    /**
     * A null groups list may be saved; getCache turns it into an empty list.
     */
    public static void saveCache(Context context, ArrayList<HorseGroup> groups) {
        ZuoJiaCache cache = new ZuoJiaCache();
        cache.groups = groups;
        CacheUtil.save(context, ZUOJIACACHE, cache);
    }
}
