/*
 * Requests the hot tags with empty params and answers each outcome with one HotTagStatus event:
 * tags are filled only on api_code "200" and stay null otherwise. Parse errors are logged through
 * Downloader.saveError before the event is posted.
 */
package com.bratetix.commonapp.module.taglist;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.tag.TagListResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the hot tags and posts them as HotTagStatus (tags null on failure).
 */
public class TagListHelper {
    private final Application application;

    public TagListHelper(Application application) {
        this.application = application;
    }

    public void loadHotTags() {
        Downloader.get(application).post(ApiHostConfig.host + "v5/hot_tags?", new Downloader.Params(), new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                HotTagStatus status = new HotTagStatus();
                try {
                    TagListResponse response = new Gson().fromJson(s, TagListResponse.class);
                    // Calling equals on the literal means a missing api_code simply fails the
                    // check; a non-200 code keeps tags null without logging.
                    if ("200".equals(response.getApi_code())) {
                        status.tags = response.data;
                    }
                } catch (Exception e) {
                    Downloader.get(application).saveError(callMessage, "hot_tags?", s);
                }
                // Posted after the try block, so a parse failure still reaches subscribers, with
                // null tags.
                EventBus.getDefault().post(status);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A network failure also posts an empty status, so listeners are answered on this
                // path too.
                EventBus.getDefault().post(new HotTagStatus());
            }
        });
    }
}
