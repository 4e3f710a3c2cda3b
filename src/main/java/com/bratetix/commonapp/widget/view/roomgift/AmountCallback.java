/*
 * Handles the reply to an amount request for a RoomGiftRL. On success it writes the amount string
 * into the view's shared wanNengHuiPoint object and posts that object on the default EventBus. On
 * failure it hands control back to the view's loader.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 amount 数量接口返回
 */
class AmountCallback extends CallBack {

    final RoomGiftRL roomGift;
    AmountCallback(RoomGiftRL roomGift) {
        this.roomGift = roomGift;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Failure posts nothing and just calls the view's load method again.
        roomGift.loadWanNengHuiAmount();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Starts at "0", so a body that fails to parse or lacks "amount" still posts a value; e.g.
        // {"amount":"12"} posts "12", {} posts "0".
        String value = "0";
        try {
            JSONObject object = new JSONObject(result);
            String code = object.optString("amount");
            if (!StringUtil.isEmptyOrNull(code)) {
                value = code;
            }
        } catch (JSONException e) {
        }
        // The point object is created once and then reused, so subscribers get the same instance
        // with only amount changed.
        if (roomGift.wanNengHuiPoint == null) {
            roomGift.wanNengHuiPoint = new WanNengHuiPointData();
        }

        roomGift.wanNengHuiPoint.amount = value;
        EventBus.getDefault().post(roomGift.wanNengHuiPoint);

    }
}
