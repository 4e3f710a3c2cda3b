/*
 * Holds the shared state of an anchor room screen: room number and info, the admin list, and flags
 * for live, recording, flash and the like. It also gives subclasses a main-thread handler for
 * queued tasks and HTTP helpers for the admin list and red-pack sharing. After creation it asks
 * the server for the room's counters. It registers itself as RoomService's callback once created
 * and unregisters on destroy. The admin list is filled from the HTTP reply and kept up to date by
 * the add and delete admin messages.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomCallback;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.request.upload.UploadView;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonapp.widget.activity.share.ShareHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.DelAdmin;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Base of the anchor's room screens. onCreate runs the hooks in order: content view, intent, find
 * views, after find views, data, listeners, then onRoomCreated; onShow runs on every resume. The
 * room is the anchor's own: its number is the anchor's user number unless the intent names one.
 * The room connection (RoomService) delivers its messages to the RoomCallback hooks, which the
 * screen overrides.
 */
public abstract class AnchorActivity extends BaseActivity implements RoomCallback, View.OnClickListener, UploadView {
    /**
     * Set in parseIntent and sent with the room info request and the red-pack share request.
     */
    public String roomNumber;
    public RoomInfo roomInfo;
    // the anchor of the room: the same object as roomInfo
    protected RoomInfo anchorInfo;
    /**
     * roomInfo, anchorInfo and user all point to one object after parseIntent, so a change through
     * one shows in all three.
     */
    protected RoomInfo user;
    // a bound connection; the room talks through RoomService's static instance, so these stay null
    protected RoomService roomService;
    public RoomService roomConnection;
    protected final RoomHelper roomHelper = new RoomHelper();
    protected final AdminHelper adminHelper = new AdminHelper();
    // the admins loaded go to the admin list
    protected final HttpCallback adminCallback = new AdminListCallback();
    /**
     * Bound to the main looper; runDelayed and postTask queue through it, and onDestroy drops
     * whatever is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public ShareHelper shareHelper = new ShareHelper();
    /**
     * User ids; onAddAdmin skips an id already present, and AdminListCallback replaces the whole
     * list when a reply carries an array.
     */
    protected final ArrayList<String> admins = new ArrayList<>();
    protected HashMap<String, String> avatarUrlCache = new HashMap<>();
    protected String roomViewNum;
    protected String roomPermission = "anchor";
    // the view that takes the room's touches; touches are dropped while it is null
    protected View touchHelper;
    protected boolean isRoomReady;
    /**
     * Set by onPushStart and cleared by onPushStop; onDestroy calls onPushStop only while it is
     * true.
     */
    protected boolean isLive;
    protected boolean isLxgbOn;
    protected boolean isRecording;
    protected boolean isFlashOpen;
    protected boolean isScreenFlipped;
    protected boolean pauseServiceOnStop = true;
    public boolean isEarReturnOn;
    public boolean isVideoOptionOn;
    public String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRunning is checked again before registering the callback below rather than assuming
        // this start has already taken effect.
        if (!RoomService.isRunning()) {
            startService(new Intent(this, RoomService.class));
        }
        initContentView(savedInstanceState);
        parseIntent(getIntent());
        findViews(savedInstanceState);
        // Looked up after findViews and before afterFindViews, so afterFindViews can already use
        // it.
        touchHelper = findViewById(R.id.touchView);
        afterFindViews(savedInstanceState);
        initData();
        initListeners(savedInstanceState);
        if (RoomService.isRunning()) {
            RoomService.getInstance().setCallback(this);
        }
        onRoomCreated(savedInstanceState);
        // The first call shows the intent's or cached info at once; loadRoomInfo calls it again
        // when the server replies.
        onRoomInfoUpdated();
        loadRoomInfo();
    }

    /** The room as the server has it: points, password, category; then its counters are shown. */
    private void loadRoomInfo() {
        RequestParam params = new Downloader.Params();
        params.add("roomnumber", roomNumber);
        Downloader.get(getApplication()).post(ApiHostConfig.host + "v5/room/info?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                    // Any api_code other than "200", or a screen already finishing, drops the
                    // reply. A missing api_code or null reply throws and is caught below.
                    if (!"200".equals(reply.get("api_code").getAsString()) || isFinishing()) {
                        return;
                    }
                    RoomInfo info = new Gson().fromJson(reply.get("data"), RoomInfo.class);
                    // Only these four fields are copied into the existing roomInfo, so every other
                    // field from the intent or cache is kept.
                    roomInfo.totalpoint = info.totalpoint;
                    roomInfo.pwd = info.pwd;
                    roomInfo.showercateid = info.showercateid;
                    roomInfo.shoufei_type = info.shoufei_type;
                    onRoomInfoUpdated();
                    RoomUIInfoChangeData data = new RoomUIInfoChangeData();
                    data.roompoint = info.totalpoint;
                    // viewnum is read straight from the raw data object, not from the parsed
                    // RoomInfo.
                    data.viewnum = reply.getAsJsonObject("data").get("viewnum").getAsString();
                    data.post();
                } catch (RuntimeException e) {
                    // Parse and field errors are saved along with the reply under the endpoint
                    // name; network failures below are ignored.
                    Downloader.get(getApplication()).saveError(callMessage, "room/info?", result);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    protected void onDestroy() {
        // Queued tasks are dropped first so none of them runs during teardown.
        handler.removeCallbacksAndMessages(null);
        // A stream still marked live is stopped here, so a subclass's onPushStop runs before the
        // screen goes.
        if (isLive) {
            onPushStop();
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().setCallback(null);
        }
        super.onDestroy();
    }

    protected abstract void initContentView(Bundle bundle);

    /** The room's number and info; the anchor's own when the intent names none. */
    protected void parseIntent(Intent intent) {
        UserCache userCache = UserCache.getInstance().getCache();
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        // A missing or empty ROOMNUMBER falls back to the cached user's number, which makes it the
        // anchor's own room.
        if (StringUtil.isEmptyOrNull(roomNumber)) {
            roomNumber = userCache.usernumber;
        }
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        // Without a ROOMINFO extra, a RoomInfo is built from the cached user with only id, number,
        // nickname and avatar time filled.
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
            roomInfo.userid = userCache.userid;
            roomInfo.usernumber = userCache.usernumber;
            roomInfo.nickname = userCache.nickname;
            roomInfo.update_avatar_time = userCache.update_avatar_time;
        }
        anchorInfo = user = roomInfo;
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void afterFindViews(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListeners(Bundle bundle) {
    }

    protected void onRoomCreated(Bundle bundle) {
    }

    /** Each time the room comes to the front. */
    protected void onShow() {
    }

    protected void showNotice(String notice) {
    }

    /** roomInfo was set or changed. */
    protected void onRoomInfoUpdated() {
    }

    /** The stream reached the server. */
    protected void onPushStart() {
        isLive = true;
    }

    /**
     * A subclass that overrides this must call super, or isLive stays true and onDestroy calls it
     * again.
     */
    protected void onPushStop() {
        isLive = false;
    }

    @Override
    public void onClick(View v) {
    }

    public void showTip(String tip) {
        showToastShort(tip);
    }

    public void showTipRes(int res) {
        showTip(getString(res));
    }

    /** An upload's progress (the room's cover). */
    @Override
    public void updateProgress(String progress) {
        showProgress(progress);
    }

    public void showWarning(String warning) {
        showToastShort(warning);
    }

    protected boolean isAdmin(String userid) {
        return admins.contains(userid);
    }

    protected void bindEditView(View editParentView) {
        editParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRoomReady() {
        isRoomReady = true;
    }

    @Override
    public void onAddAdmin(AddAdmin info) {
        if (!admins.contains(info.getUserid())) {
            admins.add(info.getUserid());
        }
    }

    @Override
    public void onDelAdmin(DelAdmin info) {
        // Removes the first matching id; an id not in the list changes nothing.
        admins.remove(info.getUserid());
    }

    protected void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    protected void postTask(Runnable task) {
        handler.post(task);
    }

    /** The red pack of the room the user shared: the server lets him grab it. */
    protected class RoomHelper {
        /**
         * Sends the token, room number and share id; the reply is ignored either way.
         */
        public void notifyRedPackShared(String sid) {
            RequestParam params = new Downloader.Params();
            params.add("token", UserCache.getInstance().getCache().token);
            params.add("roomnumber", roomNumber);
            params.add("sid", sid);
            Downloader.get(getApplication()).post(ApiHostConfig.host + "v5/room/hongbao_share?", params, new HttpCallback() {
                @Override
                public void onSuccess(CallMessage callMessage, String result) {
                }

                @Override
                public void onFailure(CallMessage callMessage, Throwable throwable) {
                }
            });
        }
    }

    /** Loads the room's admins ("v5/room/userlist", type admin). */
    protected class AdminHelper {
        /**
         * The room is passed in rather than read from roomNumber; the caller supplies the
         * callback, such as adminCallback.
         */
        public void queryAdminList(HttpCallback callback, String room) {
            RequestParam params = new Downloader.Params();
            params.add("token", UserCache.getInstance().getCache().token);
            params.add("roomnumber", room);
            params.add("type", "admin");
            Downloader.get(getApplication()).post(ApiHostConfig.host + "v5/room/userlist?", params, callback);
        }
    }

    private class AdminListCallback extends HttpCallback {
        @Override
        public void onSuccess(CallMessage callMessage, String result) {
            try {
                JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                // Only a JSON array under data replaces the list; any other shape leaves the
                // current list as it is.
                if (reply.has("data") && reply.get("data").isJsonArray()) {
                    admins.clear();
                    for (JsonElement e : reply.getAsJsonArray("data")) {
                        // An entry without userid throws; the catch below keeps the ids read up to
                        // that point.
                        admins.add(e.getAsJsonObject().get("userid").getAsString());
                    }
                }
            } catch (RuntimeException e) {
                Downloader.get(getApplication()).saveError(callMessage, "room/userlist?", result);
            }
        }

        @Override
        public void onFailure(CallMessage callMessage, Throwable throwable) {
        }
    }
}
