/*
 * Handles the server reply to a quit request sent by ClanRequester.applyQuit. Errors go to the
 * owner's current activity. On success it posts the same shared JoinExitStatus that join replies
 * use.
 */
package com.bratetix.commonapp.request.clan;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyQuitCallback extends HttpCallback {

    final ClanRequester owner;

    ApplyQuitCallback(ClanRequester clanRequester) {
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
            // Success means only the exact code "200". A null result or code throws and is handled
            // as a JSON error.
            if (result.getApi_code().equals("200")) {
                // The event is the shared instance, so its clanid is the one the latest join or
                // quit call set.
                owner.joinExitStatus.success=true;
                EventBus.getDefault().post(owner.joinExitStatus);
            } else {
                owner.activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            // The body is stored under the quit endpoint path so the failing reply can be
            // inspected later.
            Downloader.get(owner.application).saveError(callMessage, "ajax/applyquitclan.php?", s);
            owner.activity.showJsonException();
        }
    }
}
