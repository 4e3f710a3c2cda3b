/*
 * Follows a request whose success should refresh the user. While it runs, progress text is shown
 * through the owner's view. A "200" reply shows the server message and always reloads user info,
 * without checking the owner's refreshUserInfo flag. Failures dismiss progress and report a
 * network, API or JSON error.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UserRefreshCallback extends HttpCallback {

    final UploadPresenter owner;

    UserRefreshCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text is cut to five characters: 1 of 3 gives "33.33" and the end gives
        // "100.0". A zero total gives "NaN" or "Infin".
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Dismissed first, so the dialog closes on every reply.
        owner.view.dismissProgress();
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                owner.view.showApiSuccess(result.getApi_msg());
                // Reloads unconditionally, so every successful reply triggers a user info fetch.
                UserInfoLoader.load();
            } else {
                owner.view.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
