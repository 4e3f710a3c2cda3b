/*
 * Handles a cover upload and always ends by posting the owner's coverEvent on the EventBus.
 * Network failures, API errors and unreadable replies set success to false. A "200" reply sets
 * success and the returned cover. In between, progress text is shown through the owner's view.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvUpCoverResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UploadCoverCallback extends HttpCallback {

    final UploadPresenter owner;

    UploadCoverCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
        // Network failures are posted as well, so listeners hear about every outcome.
        owner.coverEvent.success = false;
        EventBus.getDefault().post(owner.coverEvent);
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text is cut to five characters: 1 of 3 gives "33.33" and the end gives
        // "100.0". A zero total yields "NaN" or "Infin".
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        owner.view.dismissProgress();
        try {
            LQAdvUpCoverResponse response = new Gson().fromJson(s, LQAdvUpCoverResponse.class);
            if (response.getApi_code().equals("200")) {
                owner.coverEvent.success = true;
                // cover is only written here, so a failed upload leaves the event holding whatever
                // cover it had before.
                owner.coverEvent.cover = response.cover;
                owner.view.showApiSuccess(response.getApi_msg());
            } else {
                owner.coverEvent.success = false;
                owner.view.showApiError(response.getApi_msg());
            }
        } catch (Exception e) {
            owner.coverEvent.success = false;
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }

        // Posted after the try, so success, API errors and parse errors all reach listeners.
        EventBus.getDefault().post(owner.coverEvent);
    }
}
