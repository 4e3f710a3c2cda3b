/*
 * Loads the screen size saved under SCREENCACHE, or measures it from the context's display metrics
 * when nothing is saved. saveCache writes a given value under the same key. getCache does not save
 * what it measured, so it measures again on each call until saveCache has run.
 */
package com.bratetix.commonapp.cache.screen;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Screen size in pixels; measured from the display until a saved value exists.
 */
public class ScreenCache {
    private static final String SCREENCACHE = "SCREENCACHE";

    public int screenWidth;
    public int screenHeight;

    public static ScreenCache getCache(Context context) {
        ScreenCache cache = CacheUtil.load(context, SCREENCACHE, ScreenCache.class);
        if (cache == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            cache = new ScreenCache();
            cache.screenWidth = dm.widthPixels;
            cache.screenHeight = dm.heightPixels;
        }
        return cache;
    }

    public static void saveCache(Context context, ScreenCache cache) {
        CacheUtil.save(context, SCREENCACHE, cache);
    }
}
