/*
 * Handles the clan detail reply for ClanRequester.loadDetail. On success it stores the parsed data
 * in the shared JiaZuDetailStatus and posts that object on the EventBus. Each failure path shows a
 * message and then finishes the requesting activity.
 */
package com.bratetix.commonapp.request.clan;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.clan.JiaZuDetailResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ClanDetailCallback extends HttpCallback {

    final ClanRequester owner;

    ClanDetailCallback(ClanRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.activity.showNetException();
        // The activity is finished after the message is shown, so a network failure closes the
        // requesting screen.
        owner.activity.finish();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            JiaZuDetailResponse response = new Gson().fromJson(s,JiaZuDetailResponse.class);
            // The status object is shared, so its clanid is whatever the latest loadDetail call
            // set, which may differ from the clan this reply answers.
            if (response.getApi_code().equals("200")) {
                owner.detailStatus.detail=response.data;
                EventBus.getDefault().post(owner.detailStatus);
            } else {
                owner.activity.showApiError(response.getApi_msg());
                owner.activity.finish();
            }
        } catch (Exception e) {
            // The body is saved under the detail path before the parse error is shown and the
            // activity finished.
            Downloader.get(owner.application).saveError(callMessage, "clan_detail?", s);
            owner.activity.showJsonException();
            owner.activity.finish();
        }
    }
}
