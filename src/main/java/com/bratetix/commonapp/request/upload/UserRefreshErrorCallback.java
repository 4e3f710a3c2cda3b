/*
 * Follows a request, reporting progress through the owner's view. On a "200" reply it shows the
 * server message and reloads user info. Network failures, API error codes and unreadable bodies
 * each dismiss progress and show the matching message. No event is posted in any case.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UserRefreshErrorCallback extends HttpCallback {

    final UploadPresenter owner;

    UserRefreshErrorCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text is cut to five characters: 1 of 3 gives "33.33" and 1 of 4 gives "25.0".
        // A zero total yields "NaN" or "Infin".
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Dismissed before parsing, so errors are shown with no dialog left open.
        owner.view.dismissProgress();
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                owner.view.showApiSuccess(result.getApi_msg());
                // User info is reloaded only on the "200" path; error replies leave it as it was.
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
