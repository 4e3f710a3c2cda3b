package com.bratetix.commonapp.module.room.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The room connection. Started as a Service, it keeps one static instance; the room screen sets
 * who it is (setHost ... setUserNumber), registers itself with setCallback and calls start(). Every
 * command goes to the room server in order ("v5/room/send"); every message the server has for this
 * member is fetched by a long poll ("v5/room/poll") and handed to the callback's hook on the main
 * thread.
 */
public class RoomService extends Service {
    private static final String TAG = "RoomService";
    // seconds the server holds a poll open when it has nothing to say
    private static final int POLL_WAIT = 20;

    private static RoomService instance;

    /**
     * True while the service keeps a room whose screen was closed, so that the screen coming back
     * resumes it instead of starting it anew. The rooms here close with their screens: it stays
     * false.
     */
    public static boolean serviceStarted;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(POLL_WAIT + 15, TimeUnit.SECONDS)
            .build();
    // commands go out one after the other, the join first
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final RoomHelper roomHelper = new RoomHelper();
    private final LiveStatus liveStatus = new LiveStatus();

    private RoomCallback callback;
    private String host;
    private String roomId;
    private String roomNumber;
    private String token;
    private String userId;
    private String userNumber;
    private String nickname;
    // the server's id of this membership; null while not in the room
    private volatile String conn;
    private volatile boolean started;
    private volatile Call pollCall;

    public static RoomService getInstance() {
        return instance;
    }

    /**
     * isRunning() and hasInstance() answer the same thing: whether a service instance exists,
     * whether or not it is in a room.
     */
    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /** In the room: joined and not left. */
    public static boolean isConnected() {
        return instance != null && instance.conn != null;
    }

    /** The service's streamer is pushing (a room left it running). */
    public static boolean hasStreamer() {
        // Each check guards the next one: there is no instance, no Agora helper, and no
        // initialized helper before there is a streamer to ask.
        return instance != null && AgoraHelper.hasInstance() && instance.getAgoraHelper().isInitialized()
                && instance.getAgoraHelper().getStreamer().isStreaming();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The leave is queued before shutdown(). Tasks already queued still run after shutdown, so
        // the leave is still sent.
        release();
        sender.shutdown();
        // Only this instance is cleared. A service created again in the meantime keeps its own.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void setCallback(RoomCallback callback) {
        this.callback = callback;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public RoomHelper getRoomHelper() {
        return roomHelper;
    }

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    public AgoraHelper getAgoraHelper() {
        return AgoraHelper.getInstance(this);
    }

    /** Points the streamer's and Agora's callbacks at the room screen registered as callback. */
    public void bindStreamerListeners() {
        KSYStreamerJava streamer = getAgoraHelper().getStreamer();
        // The callback may implement any of these listeners. Only the ones it implements are set,
        // and the streamer ones only when a streamer exists.
        if (callback instanceof KSYStreamerJava.OnInfoListener && streamer != null) {
            streamer.setOnInfoListener((KSYStreamerJava.OnInfoListener) callback);
        }
        if (callback instanceof KSYStreamerJava.OnErrorListener && streamer != null) {
            streamer.setOnErrorListener((KSYStreamerJava.OnErrorListener) callback);
        }
        if (callback instanceof AgoraListener) {
            getAgoraHelper().setAgoraListener((AgoraListener) callback);
        }
    }

    // ---------------------------------------------------------------- joining and leaving

    /** Enters the room; does nothing while already in it. */
    public void start() {
        // started is set before the join is queued. A second start() while the join runs therefore
        // does nothing, and commands sent meanwhile wait in the queue behind it.
        if (started) {
            return;
        }
        started = true;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                join();
            }
        });
    }

    /** Leaves the room. */
    public void release() {
        if (!started) {
            return;
        }
        started = false;
        // The poll is cancelled before the leave is queued. Commands already queued still go out
        // before the leave.
        Call call = pollCall;
        if (call != null) {
            call.cancel();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (conn != null) {
                    try {
                        post("v5/room/send", new FormBody.Builder().add("conn", conn).add("type", "leave"));
                    } catch (IOException e) {
                        Log.e(TAG, "leave: " + e);
                    }
                    // conn is cleared even when the leave could not be sent. isConnected() then
                    // reports false, and queued commands behind it are dropped.
                    conn = null;
                }
            }
        });
    }

    /** The stream was pushed: the room is live. Enters it first if not in it yet. */
    public void onPushSuccess() {
        // A start that is already running does nothing. Otherwise "live" is queued behind the
        // join.
        start();
        liveStatus.error = false;
        send("live");
    }

    /** The push failed: the stream is pushed again once the room server is reached again. */
    public void onPushError() {
        roomHelper.needRepush = true;
    }

    /** Stops the push the service kept, before the room screen starts its own. */
    public void stop() {
        if (hasStreamer()) {
            getAgoraHelper().getStreamer().stopStream();
        }
    }

    /** The member went to the background (the anchor's viewers see the video paused). */
    public void pause() {
        send("pause");
    }

    public void pausePlay() {
        pause();
    }

    public void resume() {
        send("resume");
    }

    public void resumeRoom() {
        resume();
    }

    /** Asks the server to send the room's state again (seats, counters, a running PK). */
    public void syncRoom(String roomNumber) {
        send("sync");
    }

    // ---------------------------------------------------------------- chat, likes, gifts

    public void sendMsg(String content) {
        send("msg", "content", content);
    }

    public void sendEmoji(String tag) {
        sendMsg(tag);
    }

    /** A like: a heart for everyone in the room. */
    public void onViewerTap(String anchorUserId, String roomNumber) {
        send("like");
    }

    /** count of the gift to touid; the server takes the price from the sender's balance. */
    public void sendGift(String touid, String giftid, int count) {
        sendGift(touid, giftid, count, "");
    }

    /** giftcateid carries the panel's bag mark (Gift.BAG_CATE_ID): a bag gift leaves the sender's bag instead. */
    public void sendGift(String touid, String giftid, int count, String giftcateid) {
        // An empty giftcateid is sent as it is. It marks a gift from the balance, not from the
        // bag.
        send("gift", "touid", touid, "giftid", giftid, "count", String.valueOf(count), "giftcateid", giftcateid);
    }

    /** A gift drawn along path, to the room's anchor. */
    public void sendPathGift(String gifturl, int type, int num, String giftid, String giftname, String userid,
                             String nickname, String touid, String showid, String room, ArrayList<ArrayList<Float>> path) {
        // Only touid, giftid, num and path reach the server. path is sent as one JSON array of
        // point lists.
        send("gift", "touid", touid, "giftid", giftid, "count", String.valueOf(num), "path", gson.toJson(path));
    }

    /** A follow of the room's anchor, told to the room. */
    public void updateFav(String roomId, String userId) {
        send("fav");
    }

    /**
     * A room command with its content: the anchor's "pwd" (password), "price" (the show's fee, ""
     * for free), "addadmin" and "deladmin" (a user id); an admin's "kick" (a user id); a viewer's
     * "pay" (the fee shown to him).
     */
    public void sendCommand(String type, String content) {
        send("command", "cmd", type, "content", content);
    }

    // ---------------------------------------------------------------- room settings

    public void setShowerCate(String showercateid) {
        send("setting", "showercateid", showercateid);
    }

    public void enableShowerMode() {
        send("setting", "showermode", "1");
    }

    public void disableShowerMode() {
        send("setting", "showermode", "0");
    }

    // ---------------------------------------------------------------- PK between anchors

    /**
     * Asks the anchor of room target (any free live room when target is empty) for a PK of
     * timelen minutes; when that anchor asked this room first, the PK starts.
     */
    public void startPk(String room, String target, String timelen) {
        // An empty target goes out as "", and a null one also goes out as "".
        send("pk", "to", target, "time", timelen);
    }

    public void startScorePk(String room, String target, String timelen) {
        startPk(room, target, timelen);
    }

    public void startStreakPk(String room, String target, String timelen) {
        startPk(room, target, timelen);
    }

    /** Accepts the PK asked by room from (the last one asked when empty). */
    public void acceptPk(String room, String from, String timelen) {
        send("pkaccept", "from", from);
    }

    /** Asks the anchor with user id uid for a PK. */
    public void inviteScorePk(String room, String uname, String uid) {
        send("pk", "touid", uid);
    }

    public void refusePk(String from, String room, String time) {
        send("pkrefuse", "from", from);
    }

    public void refuseThreePk(String from, String room, String time) {
        refusePk(from, room, time);
    }

    public void answerPkApply(String from, String room, String time) {
        refusePk(from, room, time);
    }

    /** The PK's fight time is up: the server ends it now and names the winner. */
    public void finish() {
        send("pkfinish");
    }

    /** Ends the PK, or the link with the other anchor, at once. */
    public void stopLink() {
        send("pkstop");
    }

    // ---------------------------------------------------------------- mic seats and link mic

    /** The anchor takes link applies, with audio only or with video. */
    public void startAudioLink() {
        send("linkopen", "mode", "audio");
    }

    public void startVideoLink() {
        send("linkopen", "mode", "video");
    }

    /** The anchor stops taking applies and takes everyone off the seats. */
    public void closeAllLinks() {
        send("linkclose");
    }

    /** A viewer asks the anchor for a seat. */
    public void applyLink() {
        send("linkapply");
    }

    public void acceptLink(String room, String uid) {
        send("linkaccept", "uid", uid);
    }

    public void inviteLink(String room, String uid) {
        send("linkinvite", "uid", uid);
    }

    public void kickLink(String room, String uid) {
        send("linkkick", "uid", uid);
    }

    /** A room admin or owner takes a free seat, the host seat first. */
    public void joinMic() {
        send("seat");
    }

    public void onBecomeZhuChi() {
        joinMic();
    }

    /** The user leaves the seat; the anchor takes everyone off the seats. */
    public void leaveMic() {
        send("unseat");
    }

    public void disconnect() {
        leaveMic();
    }

    public void notifyLianMaiOver(String usernumber) {
        leaveMic();
    }

    public void closeMic(String usernumber, int mic) {
        send("micoff", "mic", String.valueOf(mic));
    }

    public void notifySpeakStart(String usernumber, int mic) {
        send("speak", "mic", String.valueOf(mic), "on", "1");
    }

    public void notifySpeakStop(String usernumber, int mic) {
        send("speak", "mic", String.valueOf(mic), "on", "0");
    }

    // ---------------------------------------------------------------- the connection

    private void send(final String type, final String... params) {
        // Nothing is queued outside the room. Commands given between start() and the end of the
        // join are queued behind the join on the same single thread.
        if (!started) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // conn is checked on the sender thread, after the join has run. When the join
                // failed, or a leave ran before this task, the command is dropped.
                if (conn == null) {
                    return;
                }
                FormBody.Builder form = new FormBody.Builder().add("conn", conn).add("type", type);
                // params are key/value pairs. With an odd count the last key is ignored, and a
                // null value goes out as "".
                for (int i = 0; i + 1 < params.length; i += 2) {
                    form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
                }
                try {
                    post("v5/room/send", form);
                } catch (IOException e) {
                    Log.e(TAG, "send " + type + ": " + e);
                }
            }
        });
    }

    /**
     * This runs on the sender thread, first in its queue. A refused join is shown to the callback
     * as an alert. A refused or failed join resets started, so start() can be called again.
     */
    private void join() {
        // String.valueOf sends the text "null" for a null token or room number.
        FormBody.Builder form = new FormBody.Builder().add("token", String.valueOf(token))
                .add("roomnumber", String.valueOf(roomNumber));
        try {
            JsonObject reply = post("v5/room/join", form);
            if (!"200".equals(reply.get("api_code").getAsString())) {
                deliver("alert", reply.get("api_msg"));
                started = false;
                return;
            }
            conn = reply.get("conn").getAsString();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "join: " + e);
            started = false;
            return;
        }
        final String myConn = conn;
        // The long poll gets its own thread, so that commands never wait behind a poll held open
        // by the server.
        new Thread(new Runnable() {
            @Override
            public void run() {
                poll(myConn);
            }
        }, TAG).start();
    }

    /** Fetches this member's messages until it leaves the room or is put out of it. */
    private void poll(String myConn) {
        // seq 0 asks for the messages from the start of this membership. After that, each reply's
        // seq is sent back so that the next poll only fetches newer ones.
        int seq = 0;
        boolean lost = false;
        // The loop ends once the room is left or a new join replaced conn. An older poll thread
        // therefore stops, and never polls with a stale conn next to the new one.
        while (started && myConn.equals(conn)) {
            try {
                JsonObject reply = post("v5/room/poll", new FormBody.Builder().add("conn", myConn).add("seq", String.valueOf(seq)));
                if (!"200".equals(reply.get("api_code").getAsString())) {
                    // put out of the room (the same user entered it elsewhere)
                    conn = null;
                    started = false;
                    break;
                }
                // A repush is asked for only on the first good reply after a failure, and only
                // while a push error is pending.
                if (lost && roomHelper.needRepush) {
                    deliver("repush", null);
                }
                lost = false;
                // A message without "type", or a reply without "msgs" or "seq", throws here. seq
                // then stays unchanged, so the next poll asks again from the old seq.
                for (JsonElement e : reply.getAsJsonArray("msgs")) {
                    JsonObject msg = e.getAsJsonObject();
                    deliver(msg.get("type").getAsString(), msg.get("data"));
                }
                // seq moves on only after the whole batch was handed to the main thread.
                seq = reply.get("seq").getAsInt();
            } catch (IOException | RuntimeException e) {
                // release() cancels the poll call, which ends up here. Leaving at once avoids the
                // one-second wait and the lost mark.
                if (!started) {
                    break;
                }
                // The failure is marked so that the next good reply can trigger the repush. The
                // one-second pause keeps a lost server from being polled in a tight loop.
                lost = true;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }

    /**
     * Every request goes through here. When the path ends in "poll", the call is remembered so
     * that release() can cancel a poll the server is holding open. Any HTTP status outside 2xx
     * becomes an IOException. A body that is not a JSON object throws a RuntimeException from
     * Gson, which the callers catch together with IOException.
     */
    private JsonObject post(String path, FormBody.Builder form) throws IOException {
        Request request = new Request.Builder().url(host + path).post(form.build()).build();
        Call call = client.newCall(request);
        // Only the latest poll call is kept, and there is one poll thread per join.
        if (path.endsWith("poll")) {
            pollCall = call;
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + response.code());
            }
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private void deliver(final String type, final JsonElement data) {
        // Hooks always run on the main thread. The callback is read when the message runs, so one
        // cleared in between drops the message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // "repush" never reaches the callback. It goes out on the default EventBus.
                if ("repush".equals(type)) {
                    EventBus.getDefault().post(new RepushStatusData(true));
                } else if (callback != null) {
                    dispatch(callback, type, data);
                }
            }
        });
    }

    /**
     * Gson returns null for null data, so a hook may get a null entity.
     */
    private <T> T get(JsonElement data, Class<T> type) {
        return gson.fromJson(data, type);
    }

    private String text(JsonElement data) {
        // Missing or null data gives "".
        return data == null || data.isJsonNull() ? "" : data.getAsString();
    }

    private String field(JsonElement data, String name) {
        // data must be a JSON object, or this throws on the main thread. A missing or null field
        // gives "".
        JsonElement e = data.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One message to its hook; a message of an unknown type is dropped. */
    private void dispatch(RoomCallback cb, String type, JsonElement d) {
        switch (type) {
            case "welcome": cb.onWelcome(get(d, WelcomInfo.class)); break;
            case "bye": cb.onBye(get(d, ByeInfo.class)); break;
            case "publicmsg": cb.onPublicMsg(get(d, PublicMsg.class)); break;
            case "skk": cb.onSkk(get(d, SKKInfo.class)); break;
            case "sys": cb.onSysInfo(get(d, SYSInfo.class)); break;
            case "richtxt": cb.onRichTxt(get(d, RichTxtInfo.class)); break;
            case "alert": AlertInfo alert = new AlertInfo(); alert.setMsg(text(d)); cb.onAlert(alert); break;
            case "verbose": VerboseInfo verbose = new VerboseInfo(); verbose.setMsg(text(d)); cb.onVerbose(verbose); break;
            case "addadmin": cb.onAddAdmin(get(d, AddAdmin.class)); break;
            case "deladmin": cb.onDelAdmin(get(d, DelAdmin.class)); break;
            case "uaa": cb.onSelfAccountTip(get(d, UAAInfo.class)); break;
            case "sgg": cb.onGift(get(d, SGGInfo.class)); break;
            case "sfm": cb.onSfm(get(d, SFMInfo.class)); break;
            case "san": cb.onSan(get(d, SANInfo.class)); break;
            case "hbf": cb.onHbf(get(d, HBFInfo.class)); break;
            case "servicehbf": cb.onHBFInfo(get(d, HBFInfo.class)); break;
            case "hbq": cb.onHbq(get(d, HBQInfo.class)); break;
            case "kaishouhu": cb.onKaiShouHu(get(d, KaiShouHuInfo.class)); break;
            case "beginpay": cb.onBeginPayInfo(get(d, BeginPayInfo.class)); break;
            case "paysuccess": cb.onShowPaySuccess(get(d, ShowPaySuccessInfo.class)); break;
            case "payend": cb.onPayEnd(); break;
            case "gamewin": cb.onGameWinInfo(get(d, GameWinInfo.class)); break;
            case "viewnum": cb.onViewNumChanged(text(d)); break;
            case "shouhunum": cb.onShouHuNumChanged(text(d)); break;
            case "guizunum": cb.onGuiZuNumChanged(text(d)); break;
            case "avatarrb": cb.onAvatarRbChanged(text(d)); break;
            // List messages are read with a TypeToken, so that the elements become RoomTopUser,
            // RoomAdv or Boolean rather than Gson's generic maps.
            case "topusers": cb.updateTopUsers(gson.<ArrayList<RoomTopUser>>fromJson(d, new TypeToken<ArrayList<RoomTopUser>>() {}.getType())); break;
            case "roomadvs": cb.onRoomAdvs(gson.<ArrayList<RoomAdv>>fromJson(d, new TypeToken<ArrayList<RoomAdv>>() {}.getType())); break;
            case "roomsetting": cb.onRoomSetting(get(d, RoomSettingInfo.class)); break;
            case "roomuserrefresh": cb.onRoomUserRefresh(); break;
            case "daytask": cb.onDayTaskChanged(); break;
            case "videocover": cb.onVideoCover(get(d, VideoCoverInfo.class)); break;
            case "videopause": cb.onVideoPause(); break;
            case "videoresume": cb.onVideoResume(); break;
            case "anchorleave": cb.onAnchorLeave(); break;
            case "roomsync": cb.onRoomSync(); break;
            case "roomready": cb.onRoomReady(); break;
            case "pkapply": cb.onPkApply(get(d, PKApplyInfo.class)); break;
            case "pkstart": cb.onPkStart(get(d, PKStartInfo.class)); break;
            case "pkvalue": cb.onPkValue(get(d, PKValueInfo.class)); break;
            case "pkend": cb.onPkEnd(get(d, PKEndInfo.class)); break;
            case "pkover": cb.onPkOver(get(d, PkOverInfo.class)); break;
            case "pktimeadd": cb.onPkTimeAddApply(get(d, PKTimeAddApplyInfo.class)); break;
            case "teampkready": cb.onTeamPkReady(); break;
            case "teampkstart": cb.onTeamPkStart(get(d, TeamPkStartInfo.class)); break;
            case "teampkvalue": cb.onTeamPkValue(get(d, TeamPKValueInfo.class)); break;
            case "teampkdanger": cb.onTeamPkDanger(get(d, TeamPKUserDangerInfo.class)); break;
            case "teampkdie": cb.onTeamPkDie(get(d, TeamPKUserDieInfo.class)); break;
            case "teampklive": cb.onTeamPkLive2(get(d, TeamPKUserLiveInfo.class)); break;
            case "teampklevel": cb.onTeamPkLevel(get(d, TeamPKLevellInfo.class)); break;
            case "teampkskill": cb.onTeamPkSkill(get(d, TeamPKSkillInfo.class)); break;
            case "teampktime": cb.onTeamPkTimeChange(get(d, TeamPkTimeChangeInfo.class)); break;
            case "teampkteamnum": cb.onTeamPkTeamNum(get(d, TeamPkTeamNumInfo.class)); break;
            case "teampkteammine": cb.onTeamPkTeamMine(get(d, TeamPkTeamMineInfo.class)); break;
            case "teampkend": cb.onTeamPkEnd(get(d, TeamPKEndInfo.class)); break;
            case "teampkover": cb.onTeamPkOver(); break;
            case "micstatus": cb.onMicStatus(get(d, MicStatusInfo.class)); break;
            case "shangmai": cb.onShangMai2(get(d, ShangMaiInfo.class)); break;
            case "xiamai": cb.onXiaMai2(get(d, XiaMaiInfo.class)); break;
            // "micon" and "micoff" each call two hooks: first with the user number, then with the
            // mic.
            case "micon": cb.onMicOn(field(d, "usernumber")); cb.onMicOpen(field(d, "mic")); break;
            case "micoff": cb.onMicOff(field(d, "usernumber")); cb.onMicClose(field(d, "mic")); break;
            case "speak": cb.onMicUserChanged(field(d, "mic"), "1".equals(field(d, "on"))); break;
            case "cam": cb.updateMicStatus(field(d, "mic"), field(d, "cam"), "1".equals(field(d, "on"))); break;
            case "lianmaiapply": cb.onLianMaiApply(get(d, UserLianMaiApplyInfo.class)); break;
            case "lianmairequest": cb.onLianMaiRequest(get(d, LianMaiRequestInfo.class)); break;
            case "linkstop": cb.onLinkStop(); break;
            case "zhuchi": cb.onZhuChiInfo(get(d, ZhuChiInfo.class)); break;
            case "zhuchixiamai": cb.onZhuChiXiaMai(); break;
            case "zhuchipush": cb.onZhuChiPush(text(d)); break;
            case "marryready": cb.onMarryReady(); break;
            case "marrystart": cb.onMarryStart(); break;
            case "marrychooser": cb.onMarryChooserStatus(gson.<ArrayList<Boolean>>fromJson(d, new TypeToken<ArrayList<Boolean>>() {}.getType())); break;
            case "marrylover": cb.onMarryLover(get(d, MarryLoverInfo.class)); break;
            case "marryvalue": cb.onMarryLoverValue(get(d, MarryLoverValueInfo.class)); break;
            case "marryresult": cb.onMarryLoveResult(get(d, MarryLoveResultInfo.class)); break;
            case "marrymvp": cb.onMarryMvp(get(d, MarryMvpInfo.class)); break;
            case "marryend": cb.onMarryEnd(get(d, MarryEndInfo.class)); break;
            case "marryover": cb.onMarryOver(); break;
            case "wanapply": cb.onWanApply(get(d, WanApplyInfo.class)); break;
            case "wanrefuse": cb.onWanRefuseInfo(get(d, WanRefuseInfo.class)); break;
            default: Log.e(TAG, "unknown message " + type); break;
        }
    }

    /** Whether the stream must be pushed again once the room server is reached again. */
    public static class RoomHelper {
        private boolean needRepush;

        public void setNeedRepush(boolean needRepush) {
            this.needRepush = needRepush;
        }

        /** The user shared the room for the red pack sid: the room is told. */
        public void notifyRedPackShared(String sid) {
            // This goes through sendCommand, so it is dropped while no room is entered.
            if (instance != null) {
                instance.sendCommand("hbshare", sid);
            }
        }
    }

    /** A failed start of the live: when, and whether it is still failed. */
    public static class LiveStatus {
        private long errorTime;
        private boolean error;

        public void setErrorTime(long errorTime) {
            this.errorTime = errorTime;
        }

        public void setError(boolean error) {
            this.error = error;
        }
    }
}
