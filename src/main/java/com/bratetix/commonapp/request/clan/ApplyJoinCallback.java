/*
 * Handles the server reply to a join request sent by ClanRequester.applyJoin. Errors go to the
 * owner's activity at the moment the reply arrives. On success it posts the owner's shared
 * JoinExitStatus on the EventBus.
 */
package com.bratetix.commonapp.request.clan;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyJoinCallback extends HttpCallback {

    final ClanRequester owner;

    ApplyJoinCallback(ClanRequester clanRequester) {
        owner = clanRequester;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        owner.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            // Only the exact code string "200" counts as success. An empty body or a null code
            // throws here and lands in the JSON error branch.
            if (result.getApi_code().equals("200")) {
                owner.joinExitStatus.success=true;
                EventBus.getDefault().post(owner.joinExitStatus);
            } else {
                owner.activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            // The raw body is saved together with the endpoint path before the user is told the
            // reply could not be read.
            Downloader.get(owner.application).saveError(callMessage, "ajax/applyjoinclan.php?", s);
            owner.activity.showJsonException();
        }
    }
}
