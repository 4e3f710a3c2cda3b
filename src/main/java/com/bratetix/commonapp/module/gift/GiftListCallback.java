/*
 * Handles the gift list response for a GiftLoader. On code 200 it saves the gifts and categories
 * to GiftCache and the cars to ZuoJiaCache, using the owner's application as context. Transport
 * failures and other codes change nothing.
 */
package com.bratetix.commonapp.module.gift;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.pojo.gift.GiftListResponse;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Saves the gift list, its categories and the cars; failures keep the old caches.
 */
class GiftListCallback extends HttpCallback {

    final GiftLoader owner;

    GiftListCallback(GiftLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            GiftListResponse response = new Gson().fromJson(s, GiftListResponse.class);
            if (response.getApi_code().equals("200")) {
                // The gifts are written before the cars, and both come from the same response.
                GiftCache.saveCache(owner.application, response.data, response.cate);
                ZuoJiaCache.saveCache(owner.application, response.zuojia);
            }
        } catch (Exception e) {
            // Anything thrown while parsing or reading the code is reported to the Downloader with
            // the path and body, instead of escaping the callback.
            Downloader.get(owner.application).saveError(callMessage, "gift/list?", s);
        }
    }
}
