/*
 * Builds a vertical form on first use, with a balance text, amount and count fields and an ok
 * button, and posts the two values with the user's token and the current room number. The server's
 * api_code decides the result: the panel hides and onSent is called, or onFailed gets api_msg. A
 * network failure gives onFailed(null).
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.util.Downloader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The panel to send a red pack to the room: the total and the number of packs, paid from the
 * user's balance ("v5/room/hongbao_send"), in the room the room connection is in.
 */
public class FaHongBaoRL extends LinearLayout implements View.OnClickListener {
    /**
     * Created on the first show call, so show must run before send or onClick.
     */
    private EditText moneyEdit, numEdit;
    private TextView balanceText;
    private UserCache userCache;
    private Listener listener;

    public static class Listener {
        public void onSent(String money, String num) {
        }

        public void onFailed(String msg) {
        }
    }

    public FaHongBaoRL(Context context) {
        super(context);
    }

    public FaHongBaoRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, UserCache userCache) {
        this.userCache = userCache;
        // The views are built only once; later show calls just update the balance and show the
        // panel.
        if (moneyEdit == null) {
            setOrientation(VERTICAL);
            balanceText = new TextView(getContext());
            moneyEdit = new EditText(getContext());
            numEdit = new EditText(getContext());
            moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            Button send = new Button(getContext());
            send.setText(android.R.string.ok);
            send.setOnClickListener(this);
            addView(balanceText);
            addView(moneyEdit);
            addView(numEdit);
            addView(send);
        }
        balanceText.setText(userCache.balance);
        setVisibility(View.VISIBLE);
    }

    public void send(String money, String num) {
        moneyEdit.setText(money);
        numEdit.setText(num);
        // Runs the same request as a tap on the ok button, with the given values.
        onClick(this);
    }

    @Override
    public void onClick(View v) {
        // Captured now, so onSent reports the values that were posted.
        final String money = moneyEdit.getText().toString();
        final String num = numEdit.getText().toString();
        RequestParam params = new Downloader.Params();
        params.add("token", userCache.token);
        // Empty when the room service is not running.
        params.add("roomnumber", RoomService.isRunning() ? RoomService.getInstance().getRoomNumber() : "");
        params.add("money", money);
        params.add("num", num);
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/room/hongbao_send?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                // Without a listener, the reply is ignored and the panel stays open.
                if (listener == null) {
                    return;
                }
                // api_code is compared as a string, so a numeric 200 also matches through
                // getAsString.
                if ("200".equals(reply.get("api_code").getAsString())) {
                    setVisibility(View.GONE);
                    listener.onSent(money, num);
                } else {
                    listener.onFailed(reply.get("api_msg").getAsString());
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                if (listener != null) {
                    // null sets a network failure apart from a server refusal, which carries
                    // api_msg.
                    listener.onFailed(null);
                }
            }
        });
    }

    /**
     * Returns false after hiding a visible panel, meaning the back press was used up, and true
     * when the panel was already hidden.
     */
    public boolean canBack() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return false;
        }
        return true;
    }
}
