/*
 * Follows a save request driven by the owner UploadPresenter. While it runs, progress text is
 * shown through the owner's view. A "200" reply shows the success message, reloads user info when
 * the owner's refreshUserInfo flag is set, and calls ApiHostConfig.refresh. Other outcomes dismiss
 * progress and show a network, API or JSON message.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class RefreshAfterSaveCallback extends HttpCallback {

    final UploadPresenter owner;

    RefreshAfterSaveCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Turns the fraction into percentage text and keeps its first five characters: 1 of 3
        // gives "33.33", 1 of 8 gives "12.5", and a finished transfer gives "100.0". A zero total
        // gives "NaN" or "Infin" rather than throwing.
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Progress is dismissed first, so the dialog closes whatever the reply holds.
        owner.view.dismissProgress();
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                owner.view.showApiSuccess(result.getApi_msg());
                // User info is reloaded only when the owner asked for it; the host config refresh
                // follows on every "200".
                if (owner.refreshUserInfo) {
                    UserInfoLoader.load();
                }
                ApiHostConfig.refresh();
            } else {
                owner.view.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            // The raw body is kept for later inspection; no endpoint path is passed here.
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
