/*
 * Receives the answer to a follow change whose userid and isfollow were fixed when the request was
 * made; network failures are ignored, and a parse error is logged under the unfollow path.
 */
package com.bratetix.commonapp.module.user;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Posts FollowUserData with the new state when the server accepted the change.
 */
class FollowCallback extends HttpCallback {

    final UserInfoLoader owner;
    final String userid;
    final String isfollow;

    FollowCallback(UserInfoLoader owner, String userid, String isfollow) {
        this.owner = owner;
        this.userid = userid;
        this.isfollow = isfollow;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            ResponseResult response = new Gson().fromJson(s, ResponseResult.class);
            // getApi_code() is called on the result directly; a missing code throws and lands in
            // the catch, which logs instead of posting.
            if (response.getApi_code().equals("200")) {
                FollowUserData data = new FollowUserData();
                data.userid = userid;
                // The state comes from the request, not the response: UserInfoLoader.unfollowUser
                // passes "0".
                data.isfollow = isfollow;
                EventBus.getDefault().post(data);
            }
        } catch (Exception e) {
            Downloader.get(owner.application).saveError(callMessage, "user/unfollow?", s);
        }
    }
}
