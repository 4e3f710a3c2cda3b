/*
 * Reads the PK level answer as plain JSON: level and level_img come from the data object and
 * become empty strings when absent, since optString is used.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Posts PKLevelData for the user number it was asked by (as roomnumber: a user's room number is
 * his user number); failures post nothing.
 */
class PkLevelCallback extends HttpCallback {
    final UserInfoLoader owner;
    final String usernumber;

    PkLevelCallback(UserInfoLoader owner, String usernumber) {
        this.owner = owner;
        this.usernumber = usernumber;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            JSONObject json = new JSONObject(s);
            // optString gives "" for a missing api_code, so such an answer posts nothing and logs
            // nothing.
            if ("200".equals(json.optString("api_code"))) {
                // getJSONObject throws when data is missing, which goes to the catch and is logged
                // under user/pklevel?.
                JSONObject data = json.getJSONObject("data");
                PKLevelData event = new PKLevelData();
                event.roomnumber = usernumber;
                event.pkLevelInfo = new PKLevelInfo();
                event.pkLevelInfo.level = data.optString("level");
                event.pkLevelInfo.level_img = data.optString("level_img");
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            // The owner's application is used only for this error log.
            Downloader.get(owner.application).saveError(callMessage, "user/pklevel?", s);
        }
    }
}
