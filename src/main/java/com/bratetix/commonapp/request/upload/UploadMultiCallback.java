/*
 * Handles a multi-file upload. While it runs, progress text is shown through the owner's view. On
 * a "200" reply it stores the returned file list in the owner's uploadEvent.tempnames and posts
 * that event on the EventBus. Network, API and parse failures only show a message.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.file.UpLoadMultiResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UploadMultiCallback extends HttpCallback {

    final UploadPresenter owner;

    UploadMultiCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text keeps five characters: 1 of 3 gives "33.33" and 1 of 5 gives "20.0". A
        // zero total yields "NaN" or "Infin".
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Closed before parsing so it goes away on every reply.
        owner.view.dismissProgress();
        try {
            UpLoadMultiResponse response = new Gson().fromJson(s, UpLoadMultiResponse.class);
            if (response.getApi_code().equals("200")) {
                owner.view.showApiSuccess(response.getApi_msg());
                // The list replaces tempnames on the same uploadEvent that the single-file
                // callback also uses.
                owner.uploadEvent.tempnames = response.file;
                EventBus.getDefault().post(owner.uploadEvent);
            } else {
                owner.view.showApiError(response.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
