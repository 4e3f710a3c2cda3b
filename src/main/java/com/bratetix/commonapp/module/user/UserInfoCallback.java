package com.bratetix.commonapp.module.user;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.UserInfoResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Posts OtherUserData with the user that was asked for; an error answer to a query by id posts it
 * without user; other failures post nothing.
 */
class UserInfoCallback extends HttpCallback {

    final UserInfoLoader owner;
    final String userid;
    final String usernumber;

    UserInfoCallback(UserInfoLoader owner, String userid, String usernumber) {
        this.owner = owner;
        this.userid = userid;
        this.usernumber = usernumber;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            UserInfoResponse response = new Gson().fromJson(s, UserInfoResponse.class);
            // A missing api_code throws here and ends in the logged error branch.
            if (response.getApi_code().equals("200")) {
                OtherUserData data = new OtherUserData();
                // a query by number answers with an empty userid: the card tells the two queries apart by it
                data.userid = userid == null ? "" : userid;
                // With no number asked for, the answer's haoma fills it in, so listeners matching
                // by number still find one.
                data.usernumber = usernumber == null ? response.data.haoma : usernumber;
                data.user = response.data;
                EventBus.getDefault().post(data);
            } else if (userid != null) {
                // a user the server doesn't know: posted without user, so the screen that asked can tell
                OtherUserData data = new OtherUserData();
                data.userid = userid;
                // usernumber may be null here when only an id was asked for.
                data.usernumber = usernumber;
                EventBus.getDefault().post(data);
            }
        } catch (Exception e) {
            Downloader.get(owner.application).saveError(callMessage, "user/info?", s);
        }
    }
}
