/*
 * Follows an upload driven by the owner UploadPresenter, showing progress text as bytes go out. On
 * a "200" reply it shows the server message, reloads user info if the owner's refreshUserInfo flag
 * is set, then calls ApiHostConfig.refresh. Failures dismiss progress and report through the
 * owner's view.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class RefreshAfterUploadCallback extends HttpCallback {

    final UploadPresenter owner;

    RefreshAfterUploadCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // The float percentage is cut to five characters, so 2 of 3 gives "66.66" and 1 of 4 stays
        // "25.0". A zero total produces "NaN" or "Infin" text instead of an exception.
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Dismissed before parsing, so neither a bad body nor an API error leaves the progress
        // open.
        owner.view.dismissProgress();
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                owner.view.showApiSuccess(result.getApi_msg());
                if (owner.refreshUserInfo) {
                    UserInfoLoader.load();
                }
                // Runs after the optional user reload on every "200" reply, whatever
                // refreshUserInfo is.
                ApiHostConfig.refresh();
            } else {
                owner.view.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
