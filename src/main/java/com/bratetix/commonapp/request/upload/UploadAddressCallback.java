/*
 * Handles an upload whose reply carries an address. While it runs, progress text is shown through
 * the owner's view. On a "200" reply it copies http_address into the owner's addressEvent as
 * tempname and posts that event on the EventBus. Network, API and parse failures only show a
 * message and post nothing.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UploadAddressCallback extends HttpCallback {

    final UploadPresenter owner;

    UploadAddressCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text is cut to five characters: 1 of 3 gives "33.33" and 1 of 2 gives "50.0".
        // A zero total gives "NaN" or "Infin".
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Closed first so the dialog goes away on every reply.
        owner.view.dismissProgress();
        try {
            UpLoadFileResponse response = new Gson().fromJson(s, UpLoadFileResponse.class);
            if (response.getApi_code().equals("200")) {
                owner.view.showApiSuccess(response.getApi_msg());
                // addressEvent is reused across uploads, so each success overwrites tempname on
                // the same object.
                owner.addressEvent.tempname = response.http_address;
                EventBus.getDefault().post(owner.addressEvent);
            } else {
                owner.view.showApiError(response.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
