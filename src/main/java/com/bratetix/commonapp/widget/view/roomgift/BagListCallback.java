/*
 * Parses the bag list reply with Gson. When api_code is "200", it passes the list to
 * RoomGiftRL.onBagListLoaded, sets the view's removeFromCache flag and posts the view's bagData on
 * EventBus.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.gift.BagGiftData;
import com.bratetix.commonapp.pojo.gift.BagListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理背包列表接口返回
 */
class BagListCallback extends CallBack {

    final RoomGiftRL roomGift;
    BagListCallback(RoomGiftRL roomGift) {
        this.roomGift = roomGift;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            BagListResponse response = new Gson().fromJson(result, BagListResponse.class);
            // Any exception, such as a null response or null api code from an unexpected body, is
            // swallowed, and the post below is skipped.
            if (response.getApi_code().equals("200")) {
                ArrayList<BagGiftData> tempGiftData = response.data;
                RoomGiftRL.onBagListLoaded(roomGift, tempGiftData, false);
                roomGift.removeFromCache = true;
                // Posts the view's bagData field rather than tempGiftData, so subscribers see
                // whatever onBagListLoaded left there.
                EventBus.getDefault().post(roomGift.bagData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Failures leave the view's state unchanged.
     */
    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }
}
