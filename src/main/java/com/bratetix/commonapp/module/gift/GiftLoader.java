package com.bratetix.commonapp.module.gift;

import android.app.Application;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.RequestParam;

/**
 * Loads gifts from the server: the gift list with categories and cars into GiftCache and
 * ZuoJiaCache, and the gifts a user received (posted as UserGiftPhotoData).
 */
public class GiftLoader {
    final Application application;

    public GiftLoader(Application application) {
        this.application = application;
    }

    public void loadGiftList() {
        // No parameters: the list is the same for everyone.
        Downloader.get(application).request(ApiHostConfig.host + "v5/gift/list?", null, new GiftListCallback(this));
    }

    /**
     * The reply is posted tagged with this userid.
     */
    public void loadUserGifts(String userid) {
        RequestParam params = new Downloader.Params();
        params.add("id", userid);
        Downloader.get(application).request(ApiHostConfig.host + "v5/user/giftlist?", params, new UserGiftsCallback(this, userid));
    }
}
