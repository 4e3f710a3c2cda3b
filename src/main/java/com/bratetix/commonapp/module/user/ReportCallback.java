/*
 * Turns a report request's outcome into feedback on the activity that started it: a network
 * failure shows the network message, a parseable answer toasts its api_msg, and a parse error
 * shows the JSON message.
 */
package com.bratetix.commonapp.module.user;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Shows the server's answer to a report.
 */
class ReportCallback extends HttpCallback {

    final BaseActivity activity;

    ReportCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            ResponseResult response = new Gson().fromJson(s, ResponseResult.class);
            // No api_code check: an accepted and a refused report are shown the same way.
            activity.showToast(response.getApi_msg());
        } catch (Exception e) {
            activity.showJsonException();
        }
    }
}
