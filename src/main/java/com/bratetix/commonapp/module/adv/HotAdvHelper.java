/*
 * Sends the hot-position ad request to v5/hot_adv and answers each callback with one HotAdvStatus
 * on the event bus. The answer is posted whether the request succeeds, returns another code, fails
 * to parse, or fails in transport, so subscribers get a reply in every case.
 */
package com.bratetix.commonapp.module.adv;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the hot page's banner ads and notice and posts them as HotAdvStatus (advResponse null on
 * failure).
 */
public class HotAdvHelper {
    private final Application application;

    public HotAdvHelper(Application application) {
        this.application = application;
    }

    public void loadHotAdv() {
        Downloader.Params params = new Downloader.Params();
        params.add("position", "hot");
        Downloader.get(application).post(ApiHostConfig.host + "v5/hot_adv?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                // The status is created before parsing. If the code is not 200 or parsing throws,
                // this same empty status is the one posted.
                HotAdvStatus status = new HotAdvStatus();
                try {
                    AdvResponse response = new Gson().fromJson(s, AdvResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        status.advResponse = response;
                    }
                } catch (Exception e) {
                    // A parse failure is reported to the Downloader with the path and body, then
                    // falls through to post the empty status.
                    Downloader.get(application).saveError(callMessage, "hot_adv?", s);
                }
                EventBus.getDefault().post(status);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A transport failure posts an empty status, the same as a bad response.
                EventBus.getDefault().post(new HotAdvStatus());
            }
        });
    }
}
