/*
 * Applies the user/info answer for the logged-in user: on api_code "200" it overwrites selected
 * fields of the UserCache singleton, saves the cache, then posts it. Network failures change
 * nothing and parse errors are only logged.
 */
package com.bratetix.commonapp.module.user;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.UserInfoResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Copies the logged-in user's reloaded info into UserCache, saves it and posts NotifyUserData.
 */
class SelfInfoCallback extends HttpCallback {

    final Application application;

    SelfInfoCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            UserInfoResponse response = new Gson().fromJson(s, UserInfoResponse.class);
            if (response.getApi_code().equals("200")) {
                // The singleton is edited in place, so readers of it see the new values even
                // before the event arrives.
                UserCache cache = UserCache.getInstance();
                // Only these eight fields are copied; every other field in the cache keeps its old
                // value.
                cache.nickname = response.data.nickname;
                // The cache's usernumber comes from the response's haoma.
                cache.usernumber = response.data.haoma;
                cache.update_avatar_time = response.data.update_avatar_time;
                cache.balance = response.data.balance;
                cache.balance2 = response.data.balance2;
                cache.is_no_play = response.data.is_no_play;
                cache.is_verify = response.data.is_verify;
                cache.push_video_add = response.data.push_video_add;
                // Saved before the post, so the stored copy is written before subscribers react.
                UserCache.saveCache(application, cache);
                NotifyUserData data = new NotifyUserData();
                data.userCache = cache;
                EventBus.getDefault().post(data);
            }
        } catch (Exception e) {
            Downloader.get(application).saveError(callMessage, "user/info?", s);
        }
    }
}
