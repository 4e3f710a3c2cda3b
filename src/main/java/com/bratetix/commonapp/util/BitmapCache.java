/*
 * Creates one shared cache on first use and decodes each drawable resource when it is first asked
 * for, keyed by its resource id. Both methods are synchronized, so threads share one instance and
 * one map.
 */
package com.bratetix.commonapp.util;

import android.graphics.Bitmap;

import com.bratetix.commonapp.application.App;

import java.util.HashMap;

import lib.util.BitmapUtil;

/**
 * Bitmaps of drawable resources, decoded once and kept for the app's life.
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public synchronized Bitmap getBitmap(int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        // A bitmap recycled elsewhere is decoded again and replaces the stale entry, rather than
        // being returned unusable.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.resToBitmap(App.getApp().getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
