package com.bratetix.commonapp.module.room.viewer;

import android.app.Application;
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
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonapp.widget.activity.share.ShareHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Base of the viewer's room screens. onCreate reads the room from the intent and, unless the
 * intent brings its info (ROOMINFO), asks the server for it; then it runs the hooks in order:
 * content view, find views, init views, listeners, views created, data. onRoomResume runs on
 * every resume, onResumeDelayed on every resume after the first. The room connection
 * (RoomService) delivers its messages to the RoomCallback hooks, which the screen overrides.
 */
public abstract class ViewerActivity extends BaseActivity implements RoomCallback, View.OnClickListener {
    protected Application application;
    public RoomInfo roomInfo;
    // the anchor, who owns the room: the same object as roomInfo
    protected RoomInfo anchor;
    protected RoomInfo loginUser;
    public String roomNumber;
    protected String roomId;
    // the room's name in PKs and links: its number
    protected String anchorUserId;
    // a bound connection; the room talks through RoomService's static instance, so it stays null
    protected RoomService roomService;
    protected RoomService.RoomHelper roomHelper = new RoomService.RoomHelper();
    protected RoomUserHelper roomUserHelper = new RoomUserHelper(this);
    public ShareHelper shareHelper = new ShareHelper();
    public ArrayList<String> adminList = new ArrayList<>();
    // user ids on the mic seats, from the last seat list
    private final ArrayList<String> seatUsers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int resumeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplication();
        // startService returns before the service exists. So isRunning() can still be false in
        // setUpRoom, and the callback is then not set.
        if (!RoomService.isRunning()) {
            startService(new Intent(this, RoomService.class));
        }
        parseIntent(getIntent());
        // A ROOMINFO that carries a userid counts as complete. Otherwise the screen is built only
        // once the server's info arrives, and then without saved state.
        if (StringUtil.isEmptyOrNull(roomInfo.userid)) {
            RequestParam params = new Downloader.Params();
            params.add("roomnumber", roomNumber);
            Downloader.get(application).post(ApiHostConfig.host + "v5/room/info?", params, new RoomInfoCallback(this));
        } else {
            setUpRoom(savedInstanceState);
        }
    }

    /** The room's screen, set up once its info is known. */
    private void setUpRoom(Bundle savedInstanceState) {
        // The hooks run in this order. Each may rely on the one before it, e.g. views are found
        // only after the content view is set.
        loadContentView(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        onViewsCreated();
        // The callback is set only if the service is running at this moment. Otherwise the room
        // takes no connection messages.
        if (RoomService.isRunning()) {
            RoomService.getInstance().setCallback(this);
        }
        initData(savedInstanceState);
        onDelayedStart();
    }

    void onRoomInfoLoaded(RoomInfo info) {
        // The reply can arrive after the screen closed. Setting up then would build views on a
        // finishing activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // roomInfo, anchor and loginUser are one object, and the server's info replaces the
        // intent's.
        roomInfo = anchor = loginUser = info;
        // If the server gives no usernumber, the number from the intent is kept.
        if (StringUtil.isEmptyOrNull(roomInfo.usernumber)) {
            roomInfo.usernumber = roomNumber;
        }
        setUpRoom(null);
    }

    void onRoomInfoFailed(String message) {
        showApiError(message);
        // Any failure to get the info closes the screen.
        finish();
    }

    /** The room's number and info; a room passed without info gets one with its number only. */
    protected void parseIntent(Intent intent) {
        // ROOMNUMBER wins. Without it the number comes from ROOMINFO's usernumber. With both
        // missing, roomNumber stays empty or null.
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
            roomInfo.usernumber = roomNumber;
        }
        if (StringUtil.isEmptyOrNull(roomNumber)) {
            roomNumber = roomInfo.usernumber;
        }
        // loginUser, like anchor, is the same object as roomInfo, so a change through one shows in
        // all three.
        anchor = loginUser = roomInfo;
        // roomId and anchorUserId both hold the room number, not a user id.
        roomId = anchorUserId = roomNumber;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRoomResume();
        // The first resume after onCreate does not count as a return. While the info is still
        // being fetched these hooks run before any view exists.
        if (++resumeCount > 1) {
            onResumeDelayed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseRefresh();
    }

    @Override
    protected void onDestroy() {
        // Pending tasks and the connection callback go before the base class tears down.
        releaseViewer();
        super.onDestroy();
    }

    protected abstract void loadContentView(Bundle savedInstanceState);

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** The views are bound and set up. */
    protected void onViewsCreated() {
    }

    /** Each time the room comes to the front. */
    protected void onRoomResume() {
    }

    /** Each time the room comes back to the front after it left it. */
    protected void onResumeDelayed() {
    }

    /** The room's page became the visible one (rooms paged in a pager). */
    protected void onVisibleChanged() {
    }

    /** Once, when the room was set up. */
    protected void onDelayedStart() {
    }

    /** The room goes to the back. */
    public void onPauseRefresh() {
    }

    @Override
    public void onClick(View v) {
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        // Tasks run on the main thread and are dropped in releaseViewer.
        handler.postDelayed(runnable, delayMillis);
    }

    public void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Runs the task on the main thread after what is queued there now. */
    public void postTask(Runnable runnable) {
        handler.post(runnable);
    }

    /** A count as shown in the room: 12345 gives "1.2万". */
    protected String formatViewNum(String num) {
        try {
            long n = Long.parseLong(num);
            if (n >= 10000) {
                // 12345 / 10000 = 1.2345 gives "1.2". 99999 gives 9.9999, which shows as "10.0".
                return getString(R.string.viewer_num_wan, String.format(java.util.Locale.US, "%.1f", n / 10000f));
            }
        } catch (NumberFormatException e) {
            // not a number: shown as it came
        }
        // Numbers under 10000, non-numbers and null all come back as given, e.g. "9999" stays
        // "9999".
        return num;
    }

    /** The room's notices, shown at the top of its chat. */
    protected ArrayList<String> getRoomTempMsgs() {
        // A new list is made on each call, so callers may change it freely.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.viewer_temp_msgs)));
    }

    /** What a manage action needs to name the room and who asks. */
    protected HashMap<String, String> getManageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomnumber", roomNumber);
        params.put("userid", UserCache.getInstance().getCache().userid);
        params.put("token", UserCache.getInstance().getCache().token);
        return params;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    /** The user is an admin of this room. */
    protected boolean isAdmin() {
        return isAdmin(UserCache.getInstance().getCache().userid);
    }

    /** The user manages this room: its owner or an admin. */
    protected boolean isManager() {
        return isRoomManager(UserCache.getInstance().getCache().userid);
    }

    protected boolean isAdmin(String userid) {
        // A null id is never an admin.
        return userid != null && adminList.contains(userid);
    }

    protected boolean isRoomAdmin(String userid) {
        return isAdmin(userid);
    }

    public boolean isRoomOwner(String userid) {
        // Until the info carries a userid, nobody is the owner.
        return userid != null && userid.equals(roomInfo.userid);
    }

    public boolean isRoomManager(String userid) {
        return isRoomOwner(userid) || isRoomAdmin(userid);
    }

    public boolean isSeatUser(String userid) {
        return userid != null && seatUsers.contains(userid);
    }

    /** The room keeps the screen on while it is shown. */
    protected void initRootView(View root) {
        if (root != null) {
            root.setKeepScreenOn(true);
        }
    }

    /** The room stops taking the connection's messages and its pending tasks. */
    protected void releaseViewer() {
        // Everything queued through runDelayed and postTask is dropped.
        handler.removeCallbacksAndMessages(null);
        // The callback is cleared only while the connection is still on this room. If another room
        // has taken over the connection, its callback stays.
        if (RoomService.isRunning() && RoomService.getInstance().getRoomNumber() != null
                && RoomService.getInstance().getRoomNumber().equals(roomNumber)) {
            RoomService.getInstance().setCallback(null);
        }
    }

    /** The room is not live: it shows as the anchor having left. */
    protected void leaveRoom() {
        onAnchorLeave();
    }

    /** Leaves this room for another one: the connection leaves it and the screen closes. */
    protected void exitCurrentRoom() {
        // The callback is cleared before the connection is released, so this screen takes none of
        // the release's messages.
        releaseViewer();
        if (RoomService.isRunning()) {
            RoomService.getInstance().release();
        }
        finish();
    }

    /** Asks the anchor for a seat. */
    public void applyMic() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().applyLink();
        }
    }

    /** The guards changed: the room's counters are asked for again. */
    protected void refreshShouHu() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().syncRoom(roomNumber);
        }
    }

    @Override
    public void onMicStatus(MicStatusInfo info) {
        // Each message replaces the seat list completely. No users gives an empty list, and
        // entries without a userid are skipped.
        seatUsers.clear();
        if (info.users != null) {
            for (MicStatusInfo.User user : info.users) {
                if (user != null && user.userid != null) {
                    seatUsers.add(user.userid);
                }
            }
        }
    }

    @Override
    public void onAddAdmin(AddAdmin info) {
        // Ids already in the list are not added twice.
        if (!adminList.contains(info.getUserid())) {
            adminList.add(info.getUserid());
        }
    }

    @Override
    public void onDelAdmin(DelAdmin info) {
        // This removes one entry for that id. An id not in the list changes nothing.
        adminList.remove(info.getUserid());
    }
}
