package com.bratetix.commonapp.cache.gift;

import android.content.Context;

import com.bratetix.commonapp.cache.CacheUtil;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;

import java.util.ArrayList;

/**
 * The gift list and its categories as last loaded from the server. Each get returns a new list
 * that the caller may change (the gift panel adds and removes bag items in it).
 */
public class GiftCache {
    private static final String GIFTCACHE = "GIFTCACHE";

    /**
     * The field names are the JSON keys of the saved cache.
     */
    public ArrayList<Gift> gifts;
    public ArrayList<GiftCateItem> cates;

    private static GiftCache load(Context context) {
        GiftCache cache = CacheUtil.load(context, GIFTCACHE, GiftCache.class);
        // Never null.
        return cache == null ? new GiftCache() : cache;
    }

    public static ArrayList<Gift> getGiftCache(Context context) {
        GiftCache cache = load(context);
        // Each call loads and parses the cache again, so callers never share a list.
        return cache.gifts == null ? new ArrayList<Gift>() : cache.gifts;
    }

    public static ArrayList<GiftCateItem> getCateCache(Context context) {
        GiftCache cache = load(context);
        return cache.cates == null ? new ArrayList<GiftCateItem>() : cache.cates;
    }

    public static void saveCache(Context context, ArrayList<Gift> gifts, ArrayList<GiftCateItem> cates) {
        // Both lists are replaced together; a null argument clears that list.
        GiftCache cache = new GiftCache();
        cache.gifts = gifts;
        cache.cates = cates;
        CacheUtil.save(context, GIFTCACHE, cache);
    }
}
