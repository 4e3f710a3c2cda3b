/*
 * Turns the room info reply into a call on the viewer screen: onRoomInfoLoaded with the data, or
 * onRoomInfoFailed with the server message or null.
 */
package com.bratetix.commonapp.module.room.viewer;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The room's info for the viewer room that asked; without it the room closes.
 */
class RoomInfoCallback extends HttpCallback {
    final ViewerActivity activity;

    RoomInfoCallback(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.onRoomInfoFailed(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        Response response = null;
        try {
            // A body that is not valid JSON leaves response null, which counts as a failure with
            // no message.
            response = new Gson().fromJson(s, Response.class);
        } catch (Exception e) {
            // not a reply of the room server
        }
        // Success needs api code "200" and a data object, so a 200 reply without data still fails.
        if (response != null && "200".equals(response.api_code) && response.data != null) {
            activity.onRoomInfoLoaded(response.data);
        } else {
            activity.onRoomInfoFailed(response == null ? null : response.api_msg);
        }
    }

    static class Response extends ResponseResult {
        RoomInfo data;
    }
}
