/*
 * Wraps the given tag list in a new cache object and saves it under SHOWCATECACHE, replacing what
 * was saved there before. A null list is saved as the wrapper's null field.
 */
package com.bratetix.commonapp.cache.show;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheUtil;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * The hot list's tag categories, kept from the last load.
 */
public class ShowCateCache {
    private static final String SHOWCATECACHE = "SHOWCATECACHE";

    public ArrayList<TagItem> tags;

    public static void saveCateCache(Application application, ArrayList<TagItem> tags) {
        ShowCateCache cache = new ShowCateCache();
        cache.tags = tags;
        CacheUtil.save(application, SHOWCATECACHE, cache);
    }
}
