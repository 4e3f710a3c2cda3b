package com.bratetix.commonapp.request.clan;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.clan.JiaZuListResponse;
import com.bratetix.commonapp.util.Downloader;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Hands a page of clans to the requester; on any failure it posts a null list, so the list
 * screen can stop waiting.
 */
class ClanListCallback extends HttpCallback {

    /**
     * owner.application is what reaches Downloader for saving bad replies.
     */
    final ClanRequester owner;

    ClanListCallback(ClanRequester clanRequester) {
        owner = clanRequester;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Null tells the list screen the load ended without data.
        owner.postListEvent(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        try {
            JiaZuListResponse response = new Gson().fromJson(s, JiaZuListResponse.class);
            // A code other than "200" also posts null. A missing api_code or an empty reply throws
            // a NullPointerException here, which is caught below like a parse error.
            owner.postListEvent(response.getApi_code().equals("200") ? response.data : null);
        } catch (Exception e) {
            // The raw reply is saved with the request before the null is posted.
            Downloader.get(owner.application).saveError(callMessage, "clan_list?", s);
            owner.postListEvent(null);
        }
    }
}
