/*
 * Loads and saves the anchor's push settings through CacheUtil. When nothing is saved, or the JSON
 * fails to parse, the field defaults below apply.
 */
package com.bratetix.commonapp.cache.pushvideo;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;

/**
 * Streaming parameters for the anchor's push: width, frame rate, bitrates (kbps) and key-frame
 * interval (s).
 */
public class PushParamCache {
    private static final String PUSHPARAMCACHE = "PUSHPARAMCACHE";

    public int push_video_w = 540;
    public int push_video_fps = 15;
    public int push_video_KBitrate_m = 800;
    public int push_video_KBitrate_h = 1000;
    public int push_video_KBitrate_l = 600;
    public int push_video_IFrame = 3;

    public static PushParamCache getCache(Context context) {
        PushParamCache cache = CacheUtil.load(context, PUSHPARAMCACHE, PushParamCache.class);
        // Gson builds the object through the no-argument constructor, so a field missing from the
        // saved JSON keeps its default.
        return cache == null ? new PushParamCache() : cache;
    }

    public static void saveCache(Context context, PushParamCache cache) {
        CacheUtil.save(context, PUSHPARAMCACHE, cache);
    }
}
