/*
 * Turns a user gift-list response into one UserGiftPhotoData carrying the requested user id, the
 * count and the gifts. It is posted on the event bus only when the code is 200. Transport
 * failures, other codes and parse errors post nothing, so subscribers get no answer in those
 * cases.
 */
package com.bratetix.commonapp.module.gift;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.gift.UserGiftListResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Posts UserGiftPhotoData for the user that was asked for.
 */
class UserGiftsCallback extends HttpCallback {

    final GiftLoader owner;
    /**
     * The id the request was made for, copied into the event so subscribers can ignore results for
     * other users.
     */
    final String userid;

    UserGiftsCallback(GiftLoader owner, String userid) {
        this.owner = owner;
        this.userid = userid;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            UserGiftListResponse response = new Gson().fromJson(s, UserGiftListResponse.class);
            if (response.getApi_code().equals("200")) {
                UserGiftPhotoData data = new UserGiftPhotoData();
                data.userid = userid;
                data.count = response.count;
                data.gifts = response.data;
                EventBus.getDefault().post(data);
            }
        } catch (Exception e) {
            // Parse errors are reported to the Downloader with the path and body, and no event
            // follows.
            Downloader.get(owner.application).saveError(callMessage, "user/giftlist?", s);
        }
    }
}
