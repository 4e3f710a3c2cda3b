/*
 * Reads chat rows from ChatDbHelper synchronously and posts them through a main-looper handler.
 * Asks the server, through Downloader, for group details and orders, and for accepting or
 * finishing an order. Server answers are parsed with Gson, and each outcome is either posted on
 * EventBus or reported to the calling activity. loadNew shares handedOnId between calls, so each
 * received message is posted at most once by this helper.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupDetailData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupInfo;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.ChatDbHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The chat screen's data: messages from the local store (history pages and new arrivals, read on
 * the caller's thread), group details and orders from the server. Results are posted on the main
 * thread.
 */
public class MessageHelper {
    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Highest message id loadNew has already posted; it starts at 0, so the first call passes
     * every positive id.
     */
    private long handedOnId;

    public MessageHelper(Application application) {
        this.application = application;
    }

    /**
     * The pageSize messages before the time before, of a chat or a group (both kept by
     * conversation id).
     */
    public void loadHistory(String targetId, long before, int pageSize, int chatMode) {
        UserChatData data = new UserChatData();
        // At most pageSize rows of the signed-in user with targetId, older than before.
        data.list = ChatDbHelper.get(application).loadBefore(UserCache.getInstance().userid, targetId, before, pageSize);
        postOnMain(data);
    }

    /**
     * The messages received after the time after, each handed on once: a burst of messages starts
     * one load per message, and loads running together would read the same rows.
     */
    public synchronized void loadNew(String targetId, long after, int chatMode) {
        UserNewChatData data = new UserNewChatData();
        data.list = ChatDbHelper.get(application).loadReceivedAfter(UserCache.getInstance().userid, targetId, after);
        // Each row is compared with the value from before this call. For example, with shown 5 and
        // rows 6, 7, walking backwards sets handedOnId to 7 at the first row; comparing 6 against
        // that would wrongly drop it.
        long shown = handedOnId;
        // Walking backwards lets remove(i) run without shifting rows not yet visited.
        for (int i = data.list.size() - 1; i >= 0; i--) {
            if (data.list.get(i).id <= shown) {
                data.list.remove(i);
            } else {
                handedOnId = Math.max(handedOnId, data.list.get(i).id);
            }
        }
        // Posted even when every row was dropped, with an empty list.
        postOnMain(data);
    }

    public void loadGroupDetail(final String groupId, final String selfUserid) {
        RequestParam params = new Downloader.Params();
        params.add("groupid", groupId);
        Downloader.get(application).post(ApiHostConfig.host + "v5/group/detail?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                GroupResponse response = parse(callMessage, result, GroupResponse.class);
                // Unparsable JSON was already saved by parse; nothing is posted.
                if (response == null) {
                    return;
                }
                GroupDetailData data = new GroupDetailData();
                data.groupId = groupId;
                data.selfId = selfUserid;
                // A non-200 answer still posts the event, with groupInfo null.
                data.groupInfo = "200".equals(response.getApi_code()) ? response.data : null;
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    /**
     * The open order between the user and userid.
     */
    public void loadOrderInfo(final String userid) {
        RequestParam params = new Downloader.Params();
        params.add("touid", userid);
        Downloader.get(application).post(ApiHostConfig.host + "v5/order/info?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                OrderResponse response = parse(callMessage, result, OrderResponse.class);
                // Only a 200 answer is posted; otherwise, and on failure, nothing happens.
                if (response == null || !"200".equals(response.getApi_code())) {
                    return;
                }
                ChatOrderInfoData data = new ChatOrderInfoData();
                data.remoteuserid = userid;
                data.orderInfo = response.data;
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    public void acceptOrder(BaseActivity activity, String orderid) {
        // The step, 0 for accept and 1 for finish, is carried in OrderConfirmData.
        orderStep(activity, orderid, "v5/order/accept?", 0);
    }

    public void finishOrder(BaseActivity activity, String orderid) {
        orderStep(activity, orderid, "v5/order/finish?", 1);
    }

    private void orderStep(final BaseActivity activity, final String orderid, String path, final int step) {
        RequestParam params = new Downloader.Params();
        params.add("orderid", orderid);
        Downloader.get(application).post(ApiHostConfig.host + path, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                // Bad JSON, an API error and a network failure are each reported to the activity;
                // only success posts an event.
                ResponseResult response = parse(callMessage, result, ResponseResult.class);
                if (response == null) {
                    activity.showJsonException();
                } else if (!"200".equals(response.getApi_code())) {
                    activity.showApiError(response.getApi_msg());
                } else {
                    OrderConfirmData data = new OrderConfirmData();
                    data.orderid = orderid;
                    data.step = step;
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                activity.showNetException();
            }
        });
    }

    private <T> T parse(CallMessage callMessage, String result, Class<T> type) {
        try {
            // Any parse exception saves the call and its body through Downloader and returns null.
            return new Gson().fromJson(result, type);
        } catch (Exception e) {
            Downloader.get(application).saveError(callMessage, result);
            return null;
        }
    }

    private void postOnMain(final Object event) {
        // Posting through the main-looper handler delivers the event from the main thread,
        // whatever thread loadHistory or loadNew ran on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Gson fills data alongside ResponseResult's api code and message.
     */
    static class GroupResponse extends ResponseResult {
        GroupInfo data;
    }

    static class OrderResponse extends ResponseResult {
        OrderInfo data;
    }
}
