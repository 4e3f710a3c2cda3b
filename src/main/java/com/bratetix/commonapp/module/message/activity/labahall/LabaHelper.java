/*
 * Asks the server for the newest laba messages and announces the result on the EventBus as a
 * LabaListData. Each call to loadLabaList sends one request. Every reply, parsed or not, and every
 * network failure ends in exactly one posted LabaListData. Its list stays null unless the reply
 * parsed and carried api_code "200".
 */
package com.bratetix.commonapp.module.message.activity.labahall;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.laba.LabaListResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the latest laba messages and posts them as LabaListData (list null on failure).
 */
public class LabaHelper {
    /**
     * Sent as "num" with each request.
     */
    private static final int NUM = 20;
    private final Application application;

    public LabaHelper(Application application) {
        this.application = application;
    }

    public void loadLabaList() {
        Downloader.Params params = new Downloader.Params();
        params.add("num", String.valueOf(NUM));
        Downloader.get(application).post(ApiHostConfig.host + "v5/laba_list?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                LabaListData data = new LabaListData();
                // Any exception while parsing or reading the reply is recorded through saveError,
                // and data is still posted with a null list.
                try {
                    LabaListResponse response = new Gson().fromJson(s, LabaListResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        data.list = response.data;
                    }
                } catch (Exception e) {
                    Downloader.get(application).saveError(callMessage, "laba_list?", s);
                }
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                EventBus.getDefault().post(new LabaListData());
            }
        });
    }
}
