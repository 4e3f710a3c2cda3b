/*
 * Sends user requests to the API host through Downloader and leaves each answer to its own
 * callback: SelfInfoCallback for the logged-in user, UserInfoCallback for other users, and
 * PkLevelCallback, FollowCallback and ReportCallback for the rest. Results reach screens as
 * EventBus events or, for reports, on the activity. The four public info queries differ only in
 * which of userid, usernumber and roomnumber they hand to the shared query method.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Loads user info from the server: the logged-in user's into UserCache (then NotifyUserData),
 * anyone else's as OtherUserData.
 */
public class UserInfoLoader {
    /**
     * Read by the callbacks, which use it to reach Downloader for error logs.
     */
    final Application application;

    public UserInfoLoader(Application application) {
        this.application = application;
    }

    /**
     * Does nothing when nobody is logged in.
     */
    public static void load() {
        // Static and built on App.getApp() rather than a loader's application, so it can run
        // without an instance.
        UserCache cache = UserCache.getInstance();
        if (StringUtil.isEmptyOrNull(cache.userid)) {
            return;
        }
        RequestParam params = new Downloader.Params();
        // The logged-in user is looked up by id only; no room number is sent.
        params.add("id", cache.userid);
        Downloader.get(App.getApp()).post(ApiHostConfig.host + "v5/user/info?", params, new SelfInfoCallback(App.getApp()));
    }

    public void loadUserInfo(String userid) {
        query(userid, null, null);
    }

    public void queryUserInfo(String userid, String roomnumber) {
        query(userid, null, roomnumber);
    }

    public void queryUserInfoByNumber(String usernumber, String roomnumber) {
        query(null, usernumber, roomnumber);
    }

    /**
     * With both given the request goes by id, but the callback still reports the usernumber passed
     * here rather than the response's haoma.
     */
    public void requestUserInfo(String userid, String usernumber) {
        query(userid, usernumber, null);
    }

    /**
     * The user's PK rank; posts PKLevelData.
     */
    public void requestPkLevel(String usernumber) {
        RequestParam params = new Downloader.Params();
        params.add("usernumber", usernumber);
        // The callback keeps usernumber to tag the posted PKLevelData with it.
        Downloader.get(application).post(ApiHostConfig.host + "v5/user/pklevel?", params, new PkLevelCallback(this, usernumber));
    }

    /**
     * Opens the chat with the user.
     */
    public void startChat(Activity activity, String userid) {
        // Only the user id goes in the intent; the chat route gets no nickname.
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        ActivityRouter.of("ROOMCHATACTIVITY").start(activity, intent);
    }

    /**
     * Posts FollowUserData (isfollow "0") when done.
     */
    public void unfollowUser(Activity activity, String userid) {
        RequestParam params = new Downloader.Params();
        params.add("touid", userid);
        // The callback carries "0" because this path only unfollows.
        Downloader.get(application).post(ApiHostConfig.host + "v5/user/unfollow?", params, new FollowCallback(this, userid, "0"));
    }

    /**
     * The server's answer is shown as a toast.
     */
    public void reportUser(BaseActivity activity, String userid) {
        RequestParam params = new Downloader.Params();
        params.add("touid", userid);
        Downloader.get(application).post(ApiHostConfig.host + "v5/user/report?", params, new ReportCallback(activity));
    }

    /**
     * By user id when one is given, else by user number.
     */
    private void query(String userid, String usernumber, String roomnumber) {
        RequestParam params = new Downloader.Params();
        // A null or empty userid falls back to usernumber: queryUserInfoByNumber("12345", null)
        // sends only usernumber=12345.
        if (!StringUtil.isEmptyOrNull(userid)) {
            params.add("id", userid);
        } else {
            params.add("usernumber", usernumber);
        }
        // The room number is optional and sent only when non-empty.
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            params.add("roomnumber", roomnumber);
        }
        // The raw userid and usernumber go to the callback, which uses them to tag the posted
        // OtherUserData.
        Downloader.get(application).post(ApiHostConfig.host + "v5/user/info?", params, new UserInfoCallback(this, userid, usernumber));
    }
}
