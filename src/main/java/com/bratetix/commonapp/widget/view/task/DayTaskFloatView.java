/*
 * Shows done/target for the room and user id given to setRoom, as fetched from the server; setRoom
 * loads at once. A gift to that user raises done locally for quick feedback, then refreshTask
 * fetches again and the server's numbers replace the local guess. Without a room, as after
 * release, refreshTask does nothing.
 */
package com.bratetix.commonapp.widget.view.task;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.live.entity.SGGInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The anchor's task of the day, floating over the room: done / target, as the server counts it
 * ("v5/room/daytask"). A gift to the anchor counts at once and the count is fetched again.
 */
public class DayTaskFloatView extends TextView {
    private String room;
    private String userid;
    private int done;
    private int target;

    public DayTaskFloatView(Context context) {
        super(context);
    }

    public DayTaskFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        setText("");
    }

    public void setRoom(String room, String userid) {
        this.room = room;
        this.userid = userid;
        refreshTask();
    }

    public void refresh() {
        refreshTask();
    }

    public void refreshTask() {
        if (room == null) {
            return;
        }
        RequestParam params = new Downloader.Params();
        params.add("roomnumber", room);
        params.add("userid", userid);
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/room/daytask?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    // A reply without a data object or its two integer fields throws into the
                    // catch, which records the raw result and keeps the old numbers.
                    JsonObject data = new Gson().fromJson(result, JsonObject.class).getAsJsonObject("data");
                    done = data.get("done").getAsInt();
                    target = data.get("target").getAsInt();
                    show();
                } catch (RuntimeException e) {
                    Downloader.get(getContext()).saveError(callMessage, "room/daytask?", result);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    public void updateTask(SGGInfo info) {
        // Only valid gifts to the set user count; with no user set, none do.
        if (userid != null && userid.equals(info.getToid()) && info.isValiedGift()) {
            done++;
            show();
            refreshTask();
        }
    }

    private void show() {
        // Capped at target: done 12 with target 10 shows 10/10.
        setText(Math.min(done, target) + "/" + target);
    }

    public void release() {
        // Only the room is cleared, which stops later refreshTask calls, including updateTask's
        // refetch.
        room = null;
    }
}
