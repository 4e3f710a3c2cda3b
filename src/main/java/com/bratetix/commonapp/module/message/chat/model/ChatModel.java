/*
 * Prepares, stores, uploads and relays the user's outgoing messages for one conversation. Each
 * send method builds a ChatTable through create and passes it to send. send stores the message and
 * posts UserNewChatData so it shows as sending, and uploads a local file if there is one. relay
 * then posts the message to v5/chat/send. Both network steps end in update, which stores the
 * message and posts UpdateItemEvent; a failure also posts SendFailEvent. The caller sets
 * userCache, remoteId and chatMode first, and fills in the fields for a picture, place, invite or
 * order message before calling its send method.
 */
package com.bratetix.commonapp.module.message.chat.model;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.smack.db.ChatDbHelper;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.socket.ChatMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Sends the messages of one conversation. A message is stored and shown at once (UserNewChatData)
 * as sending; its file, if any, is uploaded, then the relay takes it, and the row is updated to
 * sent or failed (UpdateItemEvent, SendFailEvent with the reason).
 */
public class ChatModel {
    private final Application application;
    private Activity activity;

    /**
     * 0 chat, 1 group chat
     */
    public int chatMode;
    /**
     * In group mode this is the group's conversation id; relay passes it through
     * ChatMessage.deGroupId before sending it as groupid.
     */
    public String remoteId;
    public String remoteName;
    public String remoteAvatar;
    public UserCache userCache;
    public CheckResult checkResult;
    public ArrayList<ChatTable> messages;
    /**
     * When false in group mode, send posts a failure tip, and the message is neither stored nor
     * shown.
     */
    public boolean selfInGroup = true;

    // the next picture: view once (1) or not (-1)
    public boolean reviewOnce;
    /**
     * Copied into the reviewcount of each picture sent; -1 gives an ordinary picture.
     */
    public int picReviewCount = -1;

    /**
     * Read by sendLocation; reset clears these and the fields below.
     */
    public String locationPic;
    public String address;
    public String latitude;
    public String longitude;

    public String ticketId;
    public String roomNumber;
    public String ticketValid;
    public String inviteType;

    public String orderStatus;

    public ChatModel(Application application) {
        this.application = application;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forgets what was set up for the next picture, place, invite and order message.
     */
    public void reset() {
        reviewOnce = false;
        picReviewCount = -1;
        locationPic = null;
        address = null;
        latitude = null;
        longitude = null;
        ticketId = null;
        roomNumber = null;
        ticketValid = null;
        inviteType = null;
        orderStatus = null;
    }

    public void release() {
        activity = null;
    }

    public void sendText(String text) {
        // Null, empty and whitespace-only text sends nothing and posts no event. Any other text is
        // sent untrimmed.
        if (StringUtil.isEmptyOrNull(text) || text.trim().isEmpty()) {
            return;
        }
        ChatTable message = create(ChatTable.TYPE_TEXT, text);
        send(message);
    }

    public void sendVoice(String path, int duration) {
        // The text is a fixed placeholder; the recording travels as the file.
        ChatTable message = create(ChatTable.TYPE_VOICE, application.getString(R.string.module_smack_voice));
        setFile(message, path);
        message.duration = duration;
        send(message);
    }

    public void sendPic(String path) {
        ChatTable message = create(ChatTable.TYPE_PIC, application.getString(R.string.module_smack_pic));
        setFile(message, path);
        message.reviewcount = picReviewCount;
        send(message);
    }

    public void sendVideo(String path) {
        ChatTable message = create(ChatTable.TYPE_VIDEO, application.getString(R.string.module_smack_video));
        setFile(message, path);
        send(message);
    }

    /**
     * The place in address, latitude and longitude, with its map picture locationPic (if any).
     */
    public void sendLocation() {
        // The address is also the row text. Without locationPic, no file is attached and the
        // message goes straight to relay.
        ChatTable message = create(ChatTable.TYPE_LOCATION, address);
        if (!StringUtil.isEmptyOrNull(locationPic)) {
            setFile(message, locationPic);
        }
        message.address = address;
        message.latitude = latitude;
        message.longitude = longitude;
        send(message);
    }

    public void sendInvite() {
        ChatTable message = create(ChatTable.TYPE_INVITE, application.getString(R.string.module_smack_invite));
        message.ticketid = ticketId;
        message.roomnumber = roomNumber;
        message.valied = ticketValid;
        message.invitetype = inviteType;
        send(message);
    }

    public void sendOrderStatus() {
        ChatTable message = create(ChatTable.TYPE_ORDER, application.getString(R.string.module_smack_order));
        message.orderstatus = orderStatus;
        send(message);
    }

    public void sendCustom(String msgtype, String key, String value, String imgUrl) {
        ChatTable message = create(ChatTable.TYPE_CUSTOM, value);
        message.msgtype = msgtype;
        message.msgkey = key;
        // imgUrl is set as url and path stays null, so nothing is uploaded.
        message.url = imgUrl;
        send(message);
    }

    /**
     * A gift to the other user; the server takes its price times count from the balance.
     */
    public void sendGift(String giftid, int count, String giftName) {
        ChatTable message = create(ChatTable.TYPE_CUSTOM, application.getString(R.string.chat_gift_format, giftName, count));
        message.msgtype = "gift";
        message.msgkey = giftid;
        // A count above 0 is what makes relay add giftcount.
        message.giftcount = count;
        send(message);
    }

    /**
     * Local tip lines are never stored.
     */
    public void updateOrSave(ChatTable message) {
        if (message == null || message.type == ChatTable.TYPE_TIP) {
            return;
        }
        // Both the first save in send and each later status change in update pass through here.
        ChatDbHelper.get(application).save(message);
    }

    public void deleteHistory() {
        ChatDbHelper.get(application).delete(userCache.userid, remoteId);
    }

    private ChatTable create(int type, String text) {
        ChatTable message = new ChatTable();
        message.userid = userCache.userid;
        message.remoteid = remoteId;
        message.fromid = userCache.userid;
        message.fromname = userCache.nickname;
        message.type = type;
        message.text = text;
        // issend true puts the row on the right and lets the adapter show its status.
        message.issend = true;
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * A local file is uploaded before sending; a url is sent as it is.
     */
    private void setFile(ChatTable message, String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            message.url = path;
        } else {
            message.path = path;
        }
    }

    private void send(final ChatTable message) {
        // Checked before storing, so a message to a group the user is not in never appears.
        if (chatMode == 1 && !selfInGroup) {
            postFail(application.getString(R.string.group_not_in_tip));
            return;
        }
        // Stored and shown before any network call, so the row is visible while the upload and
        // relay run; later updates change this same object.
        updateOrSave(message);
        UserNewChatData data = new UserNewChatData();
        data.list = new ArrayList<>();
        data.list.add(message);
        EventBus.getDefault().post(data);
        if (StringUtil.isEmptyOrNull(message.path)) {
            relay(message);
            return;
        }
        File file = new File(message.path);
        // A missing file fails at once: the stored row is marked failed with the file-missing tip.
        if (!file.isFile()) {
            fail(message, application.getString(R.string.chat_file_missing));
            return;
        }
        RequestParam params = new Downloader.Params();
        params.addFile("file", file);
        Downloader.get(application).post(ApiHostConfig.host + "v5/upload/file?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                UpLoadFileResponse response = parse(result, UpLoadFileResponse.class);
                if (response == null || !"200".equals(response.getApi_code())) {
                    fail(message, response == null ? null : response.getApi_msg());
                    return;
                }
                // The server's address becomes url, which the adapter uses in preference to path
                // from now on.
                message.url = response.http_address;
                relay(message);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                fail(message, null);
            }
        });
    }

    /**
     * Hands the message to the relay: to the other user, or to the group's members.
     */
    private void relay(final ChatTable message) {
        RequestParam params = new Downloader.Params();
        // Group messages name the group and other messages name the receiving user. The remaining
        // fields are sent only where set.
        if (chatMode == 1) {
            params.add("groupid", ChatMessage.deGroupId(remoteId));
        } else {
            params.add("to", remoteId);
        }
        params.add("type", String.valueOf(message.type));
        addIfSet(params, "text", message.text);
        addIfSet(params, "url", message.url);
        // Duration goes only with voice messages and reviewcount only with pictures. For example,
        // a view-once picture sends reviewcount 1 and an ordinary one sends -1.
        if (message.type == ChatTable.TYPE_VOICE) {
            params.add("duration", String.valueOf(message.duration));
        }
        if (message.type == ChatTable.TYPE_PIC) {
            params.add("reviewcount", String.valueOf(message.reviewcount));
        }
        if (message.giftcount > 0) {
            params.add("giftcount", String.valueOf(message.giftcount));
        }
        addIfSet(params, "address", message.address);
        addIfSet(params, "latitude", message.latitude);
        addIfSet(params, "longitude", message.longitude);
        addIfSet(params, "ticketid", message.ticketid);
        addIfSet(params, "roomnumber", message.roomnumber);
        addIfSet(params, "valied", message.valied);
        addIfSet(params, "invitetype", message.invitetype);
        addIfSet(params, "orderstatus", message.orderstatus);
        addIfSet(params, "msgtype", message.msgtype);
        addIfSet(params, "msgkey", message.msgkey);
        Downloader.get(application).post(ApiHostConfig.host + "v5/chat/send?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                ResponseResult response = parse(result, ResponseResult.class);
                if (response == null || !"200".equals(response.getApi_code())) {
                    fail(message, response == null ? null : response.getApi_msg());
                    return;
                }
                // 1 marks the message as sent; update stores it and has its row redrawn.
                message.status = 1;
                update(message);
                // a gift's answer carries the balance left
                JsonObject reply = parse(result, JsonObject.class);
                // When the reply has balance, the cached user's balance is replaced and
                // NotifyUserData is posted so other screens can show it.
                if (reply.has("balance")) {
                    userCache.balance = reply.get("balance").getAsString();
                    NotifyUserData data = new NotifyUserData();
                    data.userCache = userCache;
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                fail(message, null);
            }
        });
    }

    /**
     * Null values are left out of the request; empty strings are still sent.
     */
    private static void addIfSet(RequestParam params, String key, String value) {
        if (value != null) {
            params.add(key, value);
        }
    }

    /**
     * Returns null on any parse exception, so callers treat a malformed reply the same as a failed
     * api_code.
     */
    private <T> T parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Status 2 marks the row failed. An empty or null tip falls back to the generic send-failure
     * text.
     */
    private void fail(ChatTable message, String tip) {
        message.status = 2;
        update(message);
        postFail(StringUtil.isEmptyOrNull(tip) ? application.getString(R.string.chat_send_fail) : tip);
    }

    /**
     * Saving first means the stored copy matches the row that the event redraws.
     */
    private void update(ChatTable message) {
        updateOrSave(message);
        UpdateItemEvent event = new UpdateItemEvent();
        event.chatMessage = message;
        EventBus.getDefault().post(event);
    }

    /**
     * Carries only the tip; when posted from fail, the UpdateItemEvent posted just before it tells
     * which message failed.
     */
    private void postFail(String tip) {
        SendFailEvent event = new SendFailEvent();
        event.tip = tip;
        EventBus.getDefault().post(event);
    }
}
