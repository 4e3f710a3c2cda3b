/*
 * Fetches the room's admin list with the cached user token and writes the returned user ids into
 * the viewer screen's adminList, replacing what was there.
 */
package com.bratetix.commonapp.module.room.viewer;

import android.app.Application;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.Downloader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The room's admins, as the server has them ("v5/room/userlist", type admin), into the viewer
 * room's adminList.
 */
public class RoomUserHelper {
    final ViewerActivity activity;

    RoomUserHelper(ViewerActivity activity) {
        this.activity = activity;
    }

    public void queryAdmins(Application application, String roomNumber) {
        RequestParam params = new Downloader.Params();
        params.add("token", UserCache.getInstance().getCache().token);
        params.add("roomnumber", roomNumber);
        params.add("type", "admin");
        Downloader.get(application).post(ApiHostConfig.host + "v5/room/userlist?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                    // A reply with any other code leaves adminList untouched. On 200 the list is
                    // cleared and refilled, so admins the server no longer returns drop out.
                    if ("200".equals(reply.get("api_code").getAsString())) {
                        activity.adminList.clear();
                        for (JsonElement e : reply.getAsJsonArray("data")) {
                            // Each data entry must be an object with a userid string.
                            activity.adminList.add(e.getAsJsonObject().get("userid").getAsString());
                        }
                    }
                } catch (RuntimeException e) {
                    // A missing field, a wrong type or an unparseable body throws a
                    // RuntimeException that lands here, and saveError records it with the raw
                    // body. adminList may then hold only part of the entries.
                    Downloader.get(application).saveError(callMessage, "room/userlist?", result);
                }
            }

            // Network failures are ignored, and the list keeps its current entries.
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }
}
