/*
 * Handles a single file upload. While it runs, progress text is shown through the owner's view. On
 * a "200" reply it copies the returned file name into the owner's uploadEvent as tempname, along
 * with the http_address, and posts the event on the EventBus. Other outcomes dismiss progress and
 * show an error without posting.
 */
package com.bratetix.commonapp.request.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class UploadFileCallback extends HttpCallback {

    final UploadPresenter owner;

    UploadFileCallback(UploadPresenter uploadPresenter) {
        owner = uploadPresenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.view.dismissProgress();
        owner.view.showNetException();
    }

    @Override
    public void onProgress(long curr, long total, boolean done) {
        // Percentage text is cut to five characters: 1 of 3 gives "33.33" and 3 of 8 gives "37.5".
        // A zero total yields "NaN" or "Infin" text.
        String ratio = String.valueOf((float) curr / total * 100);
        if (ratio.length() > 5) {
            ratio = ratio.substring(0, 5);
        }
        owner.view.updateProgress(owner.prefix + " " + ratio + "%");
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Dismissed before parsing so that every kind of reply closes the dialog.
        owner.view.dismissProgress();
        try {
            // Despite its name, this variable holds the parsed server reply.
            UpLoadFileResponse request = new Gson().fromJson(s, UpLoadFileResponse.class);
            if (request.getApi_code().equals("200")) {
                owner.view.showApiSuccess(request.getApi_msg());
                owner.uploadEvent.tempname = request.file;
                // Both fields are set on the shared uploadEvent before posting, so listeners see
                // the name and address together.
                owner.uploadEvent.http_address = request.http_address;
                EventBus.getDefault().post(owner.uploadEvent);
            } else {
                owner.view.showApiError(request.getApi_msg());
            }
        } catch (Exception e) {
            owner.view.showJsonException();
            Downloader.get(owner.application).saveError(callMessage, s);
        }
    }
}
