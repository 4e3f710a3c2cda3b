/*
 * Robolectric tests that drive the viewer room through the real app against StandInServer, whose
 * data lives in a shared State that tests seed with users, balances, gifts and bag items and later
 * read back to check server-side effects. Member objects play the anchor and the other room
 * members, posting form requests over OkHttp to join, send commands and poll messages. Each test
 * reaches the room through openFromHotList, which walks MainActivity's hot list, WatchLiveActivity
 * and RoomService into FullScreenPullActivity. setUp must finish first: it loads the gift list and
 * puts the anchor live in his own room. Asynchronous results are checked by handing conditions to
 * StandInServer.await.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomCallback;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeTipDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.popup.info.LiveInfoDialog;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.view.follow.FollowTipView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.ZhuChiInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;
import server.GiftApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewer room, opened from the hot list against the stand-in server. The anchor and the other
 * members of the room are clients of the stand-in, over its HTTP room connection.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPullActivityTest {
    /**
     * Shared with the server: tests add users and set balances here before acting, then read
     * balances and follows back after the app's requests have gone through.
     */
    private State state;
    /**
     * Started fresh for each test over state and stopped in tearDown; its baseUrl is where every
     * Member request goes.
     */
    private ApiServer server;
    private State.User anchor;
    private State.User viewer;
    /**
     * The anchor's own connection, joined and sent "live" in setUp, so every test begins with the
     * anchor live; its post is also used for requests that carry another user's token or no
     * connection at all.
     */
    private Member anchorMember;
    /**
     * Kept so tearDown can take each activity through pause, stop and destroy; null when it was
     * never opened.
     */
    private ActivityController<MainActivity> main;
    /**
     * Tests that destroy the room themselves set this to null, so tearDown does not destroy it a
     * second time.
     */
    private ActivityController<FullScreenPullActivity> room;

    /** Another member of a room: joins it and sends commands, as RoomService does. */
    static class Member {
        final ApiServer server;
        /**
         * The connection id returned by the join; every poll and send carries it to say which
         * member is speaking.
         */
        final String conn;

        /**
         * Building a Member is the join itself, so a test enters a user into a room just by
         * constructing one, and constructing one for the viewer's own account enters that account
         * a second time.
         */
        Member(ApiServer server, State.User user, String roomnumber) throws Exception {
            this.server = server;
            // The join reply's "conn" field is read as a string; a reply without it makes get
            // return null and the chained call throw.
            conn = post("v5/room/join", new FormBody.Builder().add("token", user.token).add("roomnumber", roomnumber))
                    .get("conn").getAsString();
        }

        /**
         * One blocking POST per call on a fresh OkHttpClient, with the path appended to the
         * server's base URL; the reply body is parsed as a JSON object, and Gson throws if it is
         * anything else.
         */
        JsonObject post(String path, FormBody.Builder form) throws Exception {
            Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
            // try-with-resources closes the response once its body string has been read.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }

        /**
         * Position in this member's message stream: starts at 0, and each poll sends the value the
         * previous reply returned.
         */
        private int seq;

        /** Reads the member's messages until one of type comes. */
        void await(String type) throws Exception {
            // Ten seconds of wall-clock time, with polls made back to back and no pause between
            // them.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                JsonObject reply = post("v5/room/poll", new FormBody.Builder().add("conn", conn).add("seq", String.valueOf(seq)));
                // seq is taken from the reply before its messages are scanned, so even an early
                // return leaves the next poll starting after this batch, including messages of
                // other types that were skipped.
                seq = reply.get("seq").getAsInt();
                for (JsonElement msg : reply.getAsJsonArray("msgs")) {
                    if (type.equals(msg.getAsJsonObject().get("type").getAsString())) {
                        return;
                    }
                }
            }
            // Reached only when the deadline passes without a matching message; the failure
            // message names the awaited type.
            fail("no " + type);
        }

        /**
         * params are name/value pairs in order: send("gift", "touid", id, "giftid", "9", "count",
         * "1") adds three fields next to conn and type; an odd count makes params[i + 1] throw
         * ArrayIndexOutOfBoundsException.
         */
        void send(String type, String... params) throws Exception {
            FormBody.Builder form = new FormBody.Builder().add("conn", conn).add("type", type);
            for (int i = 0; i < params.length; i += 2) {
                form.add(params[i], params[i + 1]);
            }
            // The reply is discarded; only the server's side effects and later messages are
            // checked.
            post("v5/room/send", form);
        }
    }

    @Before
    public void setUp() throws Exception {
        state = new State();
        server = StandInServer.start(state);
        // The anchor exists before the viewer logs in, and hot.addLive puts his live into the hot
        // list the room is opened from.
        anchor = state.addUser("Lu", "lu");
        state.hot.addLive(anchor, "唱歌", 100);
        viewer = StandInServer.login(state, "Fan");
        // Every balance check counts from this 100: one gift at price 10 leaves 90, a 30 share of
        // a red pack makes 130, a room price of 20 leaves 80.
        viewer.balance = 100;
        // One category with two gifts: id 7 at price "10", which the tests send, and id 9 at "50",
        // whose giftflash file name the luxury gift test supplies as an svga entry.
        GiftApi.of(state).addCate("1", "热门");
        GiftApi.of(state).addGift("7", "玫瑰", "10", "1");
        GiftApi.of(state).addGift("9", "城堡", "50", "1").giftflash = "gift_9.svga";
        // The gift list is loaded into GiftCache and the wait holds until both gifts are there, so
        // the gift panel lists them once the room opens.
        new GiftLoader(RuntimeEnvironment.getApplication()).loadGiftList();
        StandInServer.await(() -> GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).size() == 2);
        // The anchor joins his own room by his haoma and goes live before any test opens the room,
        // so the viewer enters a live room.
        anchorMember = new Member(server, anchor, anchor.haoma);
        anchorMember.send("live");
    }

    @After
    public void tearDown() {
        // The room is shut down before the main activity, the room connection is released only if
        // one is running, and the server stops last, after the app has finished with it.
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().release();
        }
        server.stop();
    }

    /** Taps the anchor's live in the hot list and follows it into the room, until the room shows. */
    private FullScreenPullActivity openFromHotList() throws Exception {
        // setup runs create, start, resume and makes the activity visible; the hot list is waited
        // for until visible, then its first child, the anchor's live, is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup recView = main.get().findViewById(R.id.hotrecview);
        StandInServer.await(() -> recView.getVisibility() == View.VISIBLE);
        recView.getChildAt(0).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds
        // WatchLiveActivity from that intent itself and only creates it.
        Intent watch = shadowOf(main.get()).getNextStartedActivity();
        WatchLiveActivity watchLive = Robolectric.buildActivity(WatchLiveActivity.class, watch).create().get();
        // the system creates the room connection WatchLiveActivity starts
        assertEquals(RoomService.class.getName(), shadowOf(watchLive).getNextStartedService().getComponent().getClassName());
        // Robolectric likewise records startService without running it, so after checking the
        // request the test creates RoomService itself; the room activity needs it.
        Robolectric.buildService(RoomService.class).create();
        // The intent WatchLiveActivity started becomes the room's intent; setup runs its whole
        // start-up.
        room = Robolectric.buildActivity(FullScreenPullActivity.class, shadowOf(watchLive).getNextStartedActivity()).setup();
        FullScreenPullActivity activity = room.get();
        // The room counts as shown once its anchor name view can be found in the layout.
        StandInServer.await(() -> activity.findViewById(R.id.tv_anchorname) != null);
        return activity;
    }

    /** The room's chat lines, oldest first. */
    @SuppressWarnings("unchecked")
    private static List<RoomMsgItem> lines(FullScreenPullActivity activity) {
        // The chat list's adapter is cast to a BaseRecyclerAdapter of RoomMsgItem; items are
        // copied out into a new list in adapter order.
        BaseRecyclerAdapter<?, RoomMsgItem> adapter = (BaseRecyclerAdapter<?, RoomMsgItem>) ((RecyclerView) activity.findViewById(R.id.rv_msg)).getAdapter();
        List<RoomMsgItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static boolean hasLine(FullScreenPullActivity activity, String text) {
        for (RoomMsgItem item : lines(activity)) {
            // Items without content are skipped, and content is compared by its string form; the
            // text must match a whole line exactly.
            if (item.content != null && text.equals(item.content.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances the main looper by 100 ms and runs what is due in that time, so posted layout work
     * and short delays complete before views are read.
     */
    private static void frames() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String text(FullScreenPullActivity activity, int id) {
        // The view with id must be a TextView, otherwise the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theStreamPlaysAndTheRoomShowsItsNameViewersAndPoints() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        // "2" viewers means the server counts the anchor and the viewer together.
        StandInServer.await(() -> activity.playerStarted && "2".equals(text(activity, R.id.tv_viewnum)));
        // The play address is built from the anchor's haoma, so this checks that the room info
        // came from the server for this room.
        assertEquals("rtmp://127.0.0.1/live/" + anchor.haoma, activity.roomInfo.download_video_add);
        assertTrue(activity.liveVideoView.isPlaying());
        assertEquals("Lu", text(activity, R.id.tv_anchorname));
        assertEquals(anchor.haoma, text(activity, R.id.tv_roomnumber));
        // No gift has been sent yet, so the anchor's points start at "0".
        assertEquals("0", text(activity, R.id.tv_point));
        assertTrue(((ImageView) activity.findViewById(R.id.shouhuIconView)).getDrawable() != null);
        // Runs the main looper's remaining tasks before tearDown.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void othersChatAndLikesShowAndTheViewerSendsChatAnEmojiAndAGift() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        // Bo enters as a plain Member; his chat and like reach the room over the server and become
        // lines of the form nickname, full-width colon, content.
        Member bo = new Member(server, state.addUser("Bo", "bo"), anchor.haoma);
        bo.send("msg", "content", "晚上好");
        bo.send("like");
        StandInServer.await(() -> hasLine(activity, "Bo：晚上好") && hasLine(activity, "Bo 点亮了爱心"));
        // a tap on the video is the viewer's like
        tap(activity, 200, 300);
        StandInServer.await(() -> hasLine(activity, "Fan 点亮了爱心"));

        activity.findViewById(R.id.iv_bottom_edit).performClick();
        RoomEditView edit = activity.findViewById(R.id.roomEditView);
        edit.getEt_content().setText("你好");
        ((ViewGroup) edit).getChildAt(1).performClick();
        StandInServer.await(() -> hasLine(activity, "Fan：你好"));

        activity.findViewById(R.id.iv_bottom_dtbq).performClick();
        StandInServer.await(() -> {
            for (RoomMsgItem item : lines(activity)) {
                // The emoji shows as an SVGA line, matched by type and by the viewer's id, not by
                // text.
                if (item.type == RoomMsgItem.SVGA && viewer.id.equals(item.userid)) {
                    return true;
                }
            }
            return false;
        });

        activity.findViewById(R.id.iv_bottom_gift).performClick();
        // The panel's gift list needs a frame to lay out before a holder exists at position 0.
        frames();
        RecyclerView gifts = activity.findViewById(R.id.rv_gifts);
        // Position 0 is gift 7 at price 10: the balance goes 100 to 90 both on the server and in
        // UserCache, and the anchor's points 0 to 10.
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_sendgift).performClick();
        StandInServer.await(() -> hasLine(activity, "Fan 送给 Lu 玫瑰 x1"));
        assertEquals(90, viewer.balance);
        assertEquals("90", UserCache.getInstance().getCache().balance);
        assertEquals("10", text(activity, R.id.tv_point));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBagGiftIsTakenFromTheBagNotTheBalance() throws Exception {
        // Three of gift 7 go into the viewer's bag before the room opens.
        GiftApi.of(state).addToBag(viewer.id, "7", 3);
        FullScreenPullActivity activity = openFromHotList();
        activity.findViewById(R.id.iv_bottom_gift).performClick();
        RecyclerView gifts = activity.findViewById(R.id.rv_gifts);
        BaseRecyclerAdapter<?, Gift> adapter = (BaseRecyclerAdapter<?, Gift>) gifts.getAdapter();
        // the panel loads the bag once it is shown; its tab is the last one
        StandInServer.await(() -> adapter.getItem(adapter.getItemCount() - 8) != null);
        RecyclerView cates = activity.findViewById(R.id.rv_cate);
        cates.findViewHolderForAdapterPosition(cates.getAdapter().getItemCount() - 1).itemView.performClick();
        // A frame lets the gift list rebind after the bag tab is tapped, before a holder is looked
        // up.
        frames();
        gifts.findViewHolderForAdapterPosition(adapter.getItemCount() - 8).itemView.performClick();
        activity.findViewById(R.id.tv_sendgift).performClick();
        StandInServer.await(() -> hasLine(activity, "Fan 送给 Lu 玫瑰 x1"));
        // The balance stays at 100, so the gift was not bought.
        assertEquals(100, viewer.balance);
        // Any Member can post a plain request; the viewer's token is what makes this list the
        // viewer's bag, whose count goes from 3 to 2.
        JsonObject bag = anchorMember.post("v5/user/backpack/list", new FormBody.Builder().add("token", viewer.token));
        assertEquals("2", bag.getAsJsonArray("data").get(0).getAsJsonObject().get("item_num").getAsString());
        assertEquals("10", text(activity, R.id.tv_point));
    }

    @Test
    public void aLuxuryGiftOfAnotherViewerPlaysInTheRoom() throws Exception {
        // The zip for gift_9 holds a JSON config and the gift's svga entry; the luxury view plays
        // only once that file can be loaded.
        GiftApi.putZip(state, "gift_9", "{\"version\":\"1\",\"mode\":\"svga\",\"repeat\":1}",
                Collections.singletonMap("gift_9.svga", "svga of gift_9".getBytes("UTF-8")));
        FullScreenPullActivity activity = openFromHotList();
        Member bo = new Member(server, state.addUser("Bo", "bo"), anchor.haoma);
        // Bo needs 100 to afford gift 9 at 50; his balance is set after his Member joins and
        // before the gift is sent.
        state.userByToken("bo").balance = 100;
        bo.send("gift", "touid", anchor.id, "giftid", "9", "count", "1");
        StandInServer.await(() -> hasLine(activity, "Bo 送给 Lu 城堡 x1"));
        // The chat line comes first, then the luxury view plays.
        StandInServer.await(() -> activity.luxGiftView.isPlaying());
    }

    @Test
    public void theCarOfAUserEnteringPlays() throws Exception {
        State.User bo = state.addUser("Bo", "bo");
        // The car is set on Bo before loading, and the gift list is loaded again so ZuoJiaCache
        // holds the car before the room opens.
        bo.car = GiftApi.of(state).addCar("豪车", "20", "兰博基尼");
        GiftApi.putZip(state, "car_20", "{\"version\":\"1\",\"mode\":\"svga\",\"repeat\":1}",
                Collections.singletonMap("car_20.svga", "svga of car_20".getBytes("UTF-8")));
        new GiftLoader(RuntimeEnvironment.getApplication()).loadGiftList();
        StandInServer.await(() -> !ZuoJiaCache.getCache(RuntimeEnvironment.getApplication()).isEmpty());
        FullScreenPullActivity activity = openFromHotList();
        // Bo joins after the room is open, so the viewer's room sees his entry with the car.
        new Member(server, bo, anchor.haoma);
        StandInServer.await(() -> hasLine(activity, "Bo 驾着兰博基尼进入直播间"));
        StandInServer.await(() -> activity.luxGiftView.isPlaying());
    }

    @Test
    public void aGrabbedRedPackGoesToTheBalanceAndTheRoomIsTold() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        state.addUser("Bo", "bo").balance = 100;
        // The red pack is sent with Bo's token, 60 in 2 packs, through the anchor's connection.
        anchorMember.post("v5/room/hongbao_send", new FormBody.Builder().add("token", "bo")
                .add("roomnumber", anchor.haoma).add("money", "60").add("num", "2"));
        TextView pack = (TextView) ((ViewGroup) activity.findViewById(R.id.redpackFL)).getChildAt(0);
        // The pack's first child shows the sender's nickname until it is grabbed.
        StandInServer.await(() -> "Bo".contentEquals(pack.getText()));
        pack.performClick();
        // 60 split 2 ways gives 30 per grab, so the balance goes from 100 to 130.
        StandInServer.await(() -> "130".equals(UserCache.getInstance().getCache().balance));
        assertEquals(130, viewer.balance);
        // the pack is gone: the grab shows in its place, and the room tells who got how much
        assertEquals("+30", pack.getText().toString());
        assertTrue(hasLine(activity, "Fan抢到了30金币"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HbqDialog);
        // a moment later the grab goes, and with no pack left so does the view
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, pack.getVisibility());
    }

    @Test
    public void aMicUserIsPickedAsTheGiftsReceiver() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        State.User bo = state.addUser("Bo", "bo");
        Member boMember = new Member(server, bo, anchor.haoma);
        // The anchor opens audio linking, Bo applies and the anchor accepts him, which puts him on
        // a mic.
        anchorMember.send("linkopen", "mode", "audio");
        boMember.send("linkapply");
        anchorMember.send("linkaccept", "uid", bo.id);

        activity.findViewById(R.id.iv_bottom_gift).performClick();
        RecyclerView receivers = activity.findViewById(R.id.rv_receivers);
        // receiverLL is tapped on every try, because the list holds two entries only once the room
        // knows of Bo's seat.
        StandInServer.await(() -> {
            activity.findViewById(R.id.receiverLL).performClick();
            frames();
            return receivers.getChildCount() == 2;
        });
        // the room's anchor comes ticked first, then the mic user: untick the one, tick the other
        receivers.getChildAt(0).performClick();
        receivers.getChildAt(1).performClick();
        // The receiver name follows the ticked entry, so the gift goes to Bo and not to the
        // anchor.
        assertEquals("Bo", text(activity, R.id.tv_receivername));
        ((RecyclerView) activity.findViewById(R.id.rv_gifts)).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_sendgift).performClick();
        StandInServer.await(() -> hasLine(activity, "Fan 送给 Bo 玫瑰 x1"));
        assertFalse(hasLine(activity, "Fan 送给 Lu 玫瑰 x1"));
    }

    @Test
    public void theFollowTipFollowsTheAnchor() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        // The follow button shows while the viewer does not follow the anchor.
        View followButton = activity.findViewById(R.id.tv_anchor_follow_status);
        assertEquals(View.VISIBLE, followButton.getVisibility());
        // ten seconds in, the room asks to follow its anchor
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The tip is found by type anywhere under parentFL.
        FollowTipView tip = findView(activity.findViewById(R.id.parentFL), FollowTipView.class);
        tip.findViewById(R.id.tv_follow).performClick();
        StandInServer.await(() -> hasLine(activity, "Fan 关注了主播"));
        // The follow is checked on the server, then both the button and the tip must be gone.
        assertTrue(GiftApi.of(state).follows(viewer.id, anchor.id));
        assertEquals(View.GONE, followButton.getVisibility());
        assertNull(findView(activity.findViewById(R.id.parentFL), FollowTipView.class));
    }

    @Test
    public void theUserCardOpensForTheAnchor() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        activity.findViewById(R.id.avatarAnchor).performClick();
        View card = activity.findViewById(R.id.userCardRL);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card's name fills in from the server, so it is waited for; the haoma is read once
        // the name is there.
        StandInServer.await(() -> "Lu".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText()));
        assertEquals(anchor.haoma, ((TextView) card.findViewById(R.id.tv_haoma)).getText().toString());
        // the card's gift button opens the gift panel for its user
        card.findViewById(R.id.giftLL).performClick();
        assertEquals("Lu", text(activity, R.id.tv_receivername));
    }

    @Test
    public void theAnchorPausingOrLeavingShowsItsCover() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> activity.playerStarted);
        View pause = activity.findViewById(R.id.videoPauseView);
        anchorMember.send("pause");
        StandInServer.await(() -> pause.getVisibility() == View.VISIBLE);
        assertFalse(activity.liveVideoView.isPlaying());

        anchorMember.send("resume");
        // the video comes back two seconds after the anchor does
        StandInServer.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return pause.getVisibility() != View.VISIBLE;
        });
        StandInServer.await(() -> activity.liveVideoView.isPlaying());

        // Leaving shows a different view from pausing, and the player stops again.
        View close = activity.findViewById(R.id.roomCloseView);
        anchorMember.send("leave");
        StandInServer.await(() -> close.getVisibility() == View.VISIBLE);
        assertFalse(activity.liveVideoView.isPlaying());
    }

    /** The live room of user. */
    private Member live(State.User user) throws Exception {
        // The user joins his own room, by his own haoma, and goes live in it.
        Member member = new Member(server, user, user.haoma);
        member.send("live");
        return member;
    }

    /** Mo goes live, the anchor asks him for a PK and he accepts: the room shows the PK bars. */
    private void pkWithMo(FullScreenPullActivity activity) throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member other = live(mo);
        // The anchor asks Mo with time "5"; Mo accepts naming the asking room by haoma.
        anchorMember.send("pk", "to", mo.haoma, "time", "5");
        other.send("pkaccept", "from", anchor.haoma);
        PKValueView pk = activity.findViewById(R.id.pkValueView);
        // tv_jsr holds the partner's nickname, filled once the PK starts.
        StandInServer.await(() -> pk.getVisibility() == View.VISIBLE && "Mo".contentEquals(((TextView) pk.findViewById(R.id.tv_jsr)).getText()));
    }

    /** A tap on the room's video. */
    private static void tap(FullScreenPullActivity activity, int x, int y) {
        View touch = activity.findViewById(R.id.touchView);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, with meta state 0, dispatched straight
        // to touchView.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean enterRoomOffered() {
        // True only when the newest dialog is a LiveInfoDialog and is still showing; a cancelled
        // or earlier dialog does not count.
        return ShadowDialog.getLatestDialog() instanceof LiveInfoDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** 进入TA的直播间, and the room it opens. */
    private static String enterOfferedRoom(FullScreenPullActivity activity) {
        // Expects the offer dialog to be the newest one; its first option starts
        // WatchLiveActivity, whose ROOMNUMBER extra is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option1).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        return watch.getStringExtra("ROOMNUMBER");
    }

    @Test
    public void aPkOfTheAnchorShowsTheScoresAndTheResult() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        pkWithMo(activity);
        PKValueView pk = activity.findViewById(R.id.pkValueView);
        // tv_fqr is the anchor's side, tv_jsr the partner's.
        assertEquals("Lu", ((TextView) pk.findViewById(R.id.tv_fqr)).getText().toString());
        // a tap on the partner's name shows his card
        activity.findViewById(R.id.pkMuteView).performClick();
        View card = activity.findViewById(R.id.userCardRL);
        StandInServer.await(() -> "Mo".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText()));
        assertEquals(View.VISIBLE, card.getVisibility());

        Member bo = new Member(server, state.addUser("Bo", "bo"), anchor.haoma);
        state.userByToken("bo").balance = 100;
        // Three of gift 7 at 10 each give the anchor's side 30 while the partner's stays 0.
        bo.send("gift", "touid", anchor.id, "giftid", "7", "count", "3");
        StandInServer.await(() -> "30".contentEquals(((TextView) pk.findViewById(R.id.tv_fqrv)).getText()));
        assertEquals("0", ((TextView) pk.findViewById(R.id.tv_jsrv)).getText().toString());

        anchorMember.send("pkfinish");
        ImageView status = pk.findViewById(R.id.iv_status);
        // the result shows on the winner's side and the punishment time runs
        StandInServer.await(() -> status.getVisibility() == View.VISIBLE);
        // After pkfinish the status shows and the time label changes to the punishment label.
        assertEquals("惩罚 ", ((TextView) pk.findViewById(R.id.tv_time_name)).getText().toString());
        // over, the partner's name goes with the bars
        anchorMember.send("pkstop");
        StandInServer.await(() -> pk.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pkMuteView).getVisibility());
    }

    @Test
    public void aTapOnThePkPictureOffersThePartnersRoomAndEntersIt() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        View video = activity.findViewById(R.id.touchView);
        // Three quarters of the width is the partner's half of a two-way PK, at mid height: with a
        // width of 600 the tap falls at x 450.
        int partner = video.getWidth() * 3 / 4;
        int middle = video.getHeight() / 2;
        tap(activity, partner, middle);
        // Before any PK the same tap offers nothing.
        assertFalse(enterRoomOffered());
        pkWithMo(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pkMuteView).getVisibility());
        // Five pixels above the bottom edge, still on the partner's side, the tap offers nothing.
        tap(activity, partner, video.getHeight() - 5);
        assertFalse(enterRoomOffered());
        tap(activity, partner, middle);
        assertTrue(enterRoomOffered());
        // The offered room is Mo's, read back from the ROOMNUMBER extra.
        assertEquals(state.userByToken("mo").haoma, enterOfferedRoom(activity));
    }

    @Test
    public void inAThreeWayPkTheMiddleAndRightThirdsOfferTheirRooms() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        pkWithMo(activity);
        State.User bo = state.addUser("Bo", "bo");
        Member third = live(bo);
        // The third room is invited over a plain request, hears pkapply on its own connection,
        // then asks the anchor's room itself.
        anchorMember.post("v5/room/threepk_invite", new FormBody.Builder().add("roomnumber", anchor.haoma).add("three", bo.haoma));
        third.await("pkapply");
        third.send("pk", "to", anchor.haoma, "time", "5");
        // The three-way layout is in place once pr_mid can be found.
        StandInServer.await(() -> activity.findViewById(R.id.pr_mid) != null);
        View video = activity.findViewById(R.id.touchView);
        int width = video.getWidth();
        int middle = video.getHeight() / 2;
        // Thirds of the width: with 600 the taps fall at x 100, 300 and 500; the left third is the
        // anchor's own picture and offers nothing.
        tap(activity, width / 6, middle);
        assertFalse(enterRoomOffered());
        tap(activity, width / 2, middle);
        assertTrue(enterRoomOffered());
        // The middle offer is cancelled so the right third's dialog is the newest when it is
        // entered.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        tap(activity, width * 5 / 6, middle);
        assertEquals(bo.haoma, enterOfferedRoom(activity));
    }

    /** All the text a board shows, line by line. */
    private static String texts(View view) {
        // Depth first: each TextView adds its text and a newline, then each child of a group is
        // walked in order; a group with texts "a" and "b" gives "a\nb\n".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A member of the room of anchor takes a seat. */
    private void seat(Member anchor, Member member, State.User user) throws Exception {
        // anchor here is the Member of the room's owner, not the field; it opens audio linking,
        // the member applies and the owner accepts user's id.
        anchor.send("linkopen", "mode", "audio");
        member.send("linkapply");
        anchor.send("linkaccept", "uid", user.id);
    }

    @Test
    public void aTeamPkOfTheAnchorShowsItsRoomsSeatsValuesTimeAndWinner() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member other = live(mo);
        State.User mia = state.addUser("Mia", "mia");
        // Mia joins Mo's room, not the anchor's, and is seated there before the viewer opens the
        // room.
        Member miaMember = new Member(server, mia, mo.haoma);
        seat(other, miaMember, mia);
        FullScreenPullActivity activity = openFromHotList();
        // A team PK is started with the anchor's room on the left and Mo's on the right.
        other.post("v5/room/teampk_start", new FormBody.Builder().add("left", anchor.haoma).add("right", mo.haoma).add("showtime", "1"));
        View board = activity.findViewById(R.id.lianmaiPkView);
        StandInServer.await(() -> {
            // Each check runs a frame so the board lays out before its texts are read.
            frames();
            return board.getVisibility() == View.VISIBLE && texts(board).contains("Mia\n");
        });
        // The board's first line holds both haomas, the time 300 and the score 0:0.
        assertTrue(texts(board).startsWith(anchor.haoma + " vs " + mo.haoma + "  300  0:0\n"));
        Member bo = new Member(server, state.addUser("Bo", "bo"), anchor.haoma);
        state.userByToken("bo").balance = 100;
        bo.send("gift", "touid", anchor.id, "giftid", "7", "count", "3");
        // Three of gift 7 give the left side 30.
        StandInServer.await(() -> texts(board).contains("  30:0\n"));

        // the other room asks for a minute more; the viewer agrees
        other.send("command", "cmd", "timeapply", "content", "60");
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The time changes from 300 once the extra minute applies.
        StandInServer.await(() -> !texts(board).startsWith(anchor.haoma + " vs " + mo.haoma + "  300  "));
        // Splitting on two spaces puts the time at index 1: "a vs b  355  30:0" gives 355.
        int time = Integer.parseInt(texts(board).split("  ")[1]);
        // The added 60 seconds cap it at 360, and time running down keeps it from being exactly
        // 360.
        assertTrue(time > 300 && time <= 360);
        // Mia sits on the right team's first seat, PK seat 2
        miaMember.send("micoff", "mic", "0");
        // A closed mic shows as " m" after the seat's name.
        StandInServer.await(() -> texts(board).contains("Mia m\n"));
        // she takes her seat again, and her mic shows open
        miaMember.send("unseat");
        seat(other, miaMember, mia);
        StandInServer.await(() -> texts(board).contains("Mia\n"));

        anchorMember.send("pkfinish");
        // The winner line names the left room's haoma, then the board hides.
        StandInServer.await(() -> texts(board).contains(anchor.haoma + " win"));
        StandInServer.await(() -> board.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aDatingRoundShowsTheSeatsChoicesValuesMvpAndEnd() throws Exception {
        State.User mia = state.addUser("Mia", "mia");
        State.User bo = state.addUser("Bo", "bo");
        bo.balance = 100;
        Member miaMember = new Member(server, mia, anchor.haoma);
        Member boMember = new Member(server, bo, anchor.haoma);
        // Both are seated in the anchor's room before the viewer opens it.
        seat(anchorMember, miaMember, mia);
        seat(anchorMember, boMember, bo);
        FullScreenPullActivity activity = openFromHotList();
        anchorMember.post("v5/room/marry_start", new FormBody.Builder().add("roomnumber", anchor.haoma).add("showtime", "1"));
        View board = activity.findViewById(R.id.marryLoveView);
        StandInServer.await(() -> {
            frames();
            return board.getVisibility() == View.VISIBLE && texts(board).startsWith("2\nMia\nBo\n");
        });
        boMember.send("gift", "touid", mia.id, "giftid", "7", "count", "2");
        // Two of gift 7 to Mia give her 20; Bo, who gave, stays at 0.
        StandInServer.await(() -> texts(board).startsWith("2\nMia 20\nBo 0\n"));
        boMember.send("micoff", "mic", "1");
        // Bo's closed mic shows as " m" between his name and value.
        StandInServer.await(() -> texts(board).startsWith("2\nMia 20\nBo m 0\n"));
        miaMember.send("command", "cmd", "love", "content", bo.id);
        // Mia's choice shows as a check mark after her value.
        StandInServer.await(() -> texts(board).startsWith("2\nMia 20 \u2713\n"));
        boMember.send("command", "cmd", "love", "content", mia.id);
        // Once both chose each other the board ends with Bo's id, then its first line changes and
        // the board hides.
        StandInServer.await(() -> texts(board).endsWith(bo.id + "\n"));
        StandInServer.await(() -> texts(board).startsWith("4\n"));
        StandInServer.await(() -> board.getVisibility() != View.VISIBLE);
    }

    @Test
    public void takingAMicSeatSwitchesFromPlayingToPushingAndBack() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> activity.playerStarted);
        anchorMember.send("linkopen", "mode", "video");
        activity.findViewById(R.id.iv_bottom_wantlianmai).performClick();
        // The anchor's connection waits for the viewer's apply before accepting him.
        anchorMember.await("lianmaiapply");
        anchorMember.send("linkaccept", "uid", viewer.id);
        // On the seat the viewer stops playing and pushes: beauty on, the helper ready and
        // previewing, and its view shown.
        StandInServer.await(() -> activity.beautyEnabled);
        assertFalse(activity.liveVideoView.isPlaying());
        assertTrue(activity.agoraHelper.isReady());
        assertTrue(activity.agoraHelper.getStreamer().isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.glViewFL).getVisibility());

        anchorMember.send("linkkick", "uid", viewer.id);
        // Kicked from the seat, the viewer goes back to playing and the helper is no longer ready.
        StandInServer.await(() -> !activity.beautyEnabled && activity.liveVideoView.isPlaying());
        assertFalse(activity.agoraHelper.isReady());
    }

    /** Another viewer of the room: who hosts it, and the dating round's messages and chat lines in order. */
    static class OtherViewer implements RoomCallback {
        /**
         * Set from onZhuChiInfo, the latest host announcement received.
         */
        ZhuChiInfo host;
        /**
         * Arrival order of dating round events, room ready and public message contents; the test
         * compares the whole list.
         */
        final List<String> told = new ArrayList<>();

        @Override public void onZhuChiInfo(ZhuChiInfo info) { host = info; }
        @Override public void onMarryStart() { told.add("start"); }
        @Override public void onMarryLoveResult(MarryLoveResultInfo info) { told.add("result"); }
        @Override public void onMarryOver() { told.add("over"); }
        @Override public void onRoomReady() { told.add("ready"); }
        @Override public void onPublicMsg(PublicMsg msg) { told.add(msg.getContent()); }
    }

    @Test
    public void theViewerNamedHostPushesFromHisSeatAndLeavingEndsTheDatingRound() throws Exception {
        // the other viewer's connection is made first: the viewer's own stays the service
        OtherViewer mia = new OtherViewer();
        // Only created here, and configured after the room opens.
        RoomService miaService = Robolectric.buildService(RoomService.class).create().get();
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> activity.playerStarted && "2".equals(text(activity, R.id.tv_viewnum)));
        FormBody.Builder nameHost = new FormBody.Builder().add("roomnumber", anchor.haoma).add("usernumber", viewer.haoma);
        // Naming the viewer host turns him from playing to pushing.
        anchorMember.post("v5/room/zhuchi", nameHost);
        StandInServer.await(() -> activity.beautyEnabled && activity.agoraHelper.getStreamer().isStreaming());
        // The host's push address joins the anchor's haoma and the viewer's with an underscore.
        assertEquals("rtmp://127.0.0.1/live/" + anchor.haoma + "_" + viewer.haoma, activity.agoraHelper.getStreamer().getUrl());
        assertFalse(activity.liveVideoView.isPlaying());
        // Mia, entering after, hears who hosts the room
        miaService.setHost(server.baseUrl());
        miaService.setToken(state.addUser("Mia", "mia").token);
        miaService.setRoomNumber(anchor.haoma);
        miaService.setCallback(mia);
        miaService.start();
        StandInServer.await(() -> mia.host != null && "Fan".equals(mia.host.nickname));
        assertEquals(viewer.id, mia.host.userid);

        // tv_duankai takes the host back to playing.
        activity.findViewById(R.id.tv_duankai).performClick();
        StandInServer.await(() -> !activity.beautyEnabled && activity.liveVideoView.isPlaying());

        // named again during a dating round, he leaves the room: the round ends for the others
        anchorMember.post("v5/room/marry_start", new FormBody.Builder().add("roomnumber", anchor.haoma).add("time", "3"));
        long started = System.currentTimeMillis();
        anchorMember.post("v5/room/zhuchi", nameHost);
        StandInServer.await(() -> activity.beautyEnabled);
        activity.findViewById(R.id.iv_close).performClick();
        room.pause().stop().destroy();
        room = null;
        // Android then stops the room connection, which leaves the room
        RoomService.getInstance().onDestroy();
        StandInServer.await(() -> mia.told.contains("ready"));
        // past the time the round's choosing had, its result has not come
        StandInServer.await(() -> System.currentTimeMillis() > started + 3500);
        anchorMember.send("msg", "content", "hi");
        StandInServer.await(() -> mia.told.contains("hi"));
        // Exactly start, over, ready and then the chat: no result came after the host left.
        assertEquals(Arrays.asList("start", "over", "ready", "hi"), mia.told);
        miaService.release();
    }

    /** The viewer, in the room from the hot list, is named its host and takes his seat. */
    private FullScreenPullActivity openAsHost() throws Exception {
        // Same entry as openFromHotList, then the viewer is named host and is pushing once beauty
        // is on.
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> activity.playerStarted && "2".equals(text(activity, R.id.tv_viewnum)));
        anchorMember.post("v5/room/zhuchi", new FormBody.Builder().add("roomnumber", anchor.haoma).add("usernumber", viewer.haoma));
        StandInServer.await(() -> activity.beautyEnabled);
        return activity;
    }

    @Test
    public void theHostAsksAnotherRoomForAPkFromTheMorePanel() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member other = live(mo);
        FullScreenPullActivity activity = openAsHost();
        activity.findViewById(R.id.iv_bottom_more).performClick();
        // The more panel's PK entry is found by its tag "pk" in the dialog's decor view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("pk").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof PkToDialog);
        ((EditText) ask.findViewById(R.id.et_number)).setText(mo.haoma);
        ((EditText) ask.findViewById(R.id.et_time)).setText("5");
        ask.findViewById(R.id.tv_ok).performClick();
        // Mo's connection waits until the ask reaches it before accepting.
        other.await("pkapply");
        // Mo accepts the PK asked by Lu's room: it starts only if that room asked
        other.send("pkaccept", "from", anchor.haoma);
        PKValueView pk = activity.findViewById(R.id.pkValueView);
        StandInServer.await(() -> pk.getVisibility() == View.VISIBLE && "Mo".contentEquals(((TextView) pk.findViewById(R.id.tv_jsr)).getText()));
        Member bo = new Member(server, state.addUser("Bo", "bo"), anchor.haoma);
        state.userByToken("bo").balance = 100;
        bo.send("gift", "touid", anchor.id, "giftid", "7", "count", "3");
        // The PK runs from the host's ask: three of gift 7 give the anchor's side 30.
        StandInServer.await(() -> "30".contentEquals(((TextView) pk.findViewById(R.id.tv_fqrv)).getText()));
    }

    @Test
    public void theHostRefusesThenAcceptsAPkAskedOfTheRoom() throws Exception {
        // the other anchor's connection is made first: the viewer's own stays the service
        State.User mo = state.addUser("Mo", "mo");
        List<String> moAlerts = new ArrayList<>();
        // This service is created before the viewer's room opens.
        RoomService moRoom = Robolectric.buildService(RoomService.class).create().get();
        moRoom.setHost(server.baseUrl());
        moRoom.setToken(mo.token);
        moRoom.setRoomNumber(mo.haoma);
        moRoom.setCallback(new RoomCallback() {
            // Only onAlert is overridden, so every other RoomCallback method must have a default
            // body.
            @Override public void onAlert(AlertInfo info) { moAlerts.add(info.getMsg()); }
        });
        // onPushSuccess is called directly, without any real push.
        moRoom.onPushSuccess();
        FullScreenPullActivity activity = openAsHost();
        moRoom.startPk(mo.haoma, anchor.haoma, "5");
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof PkApplyDialog && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the ask sends a refusal that reaches Mo as an alert naming the anchor.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        StandInServer.await(() -> moAlerts.contains("Lu 拒绝了你的PK邀请"));

        moRoom.startPk(mo.haoma, anchor.haoma, "5");
        StandInServer.await(() -> ShadowDialog.getLatestDialog().isShowing());
        // The second ask is accepted with tv_ok, and the bars then show Mo as partner.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        PKValueView pk = activity.findViewById(R.id.pkValueView);
        StandInServer.await(() -> pk.getVisibility() == View.VISIBLE && "Mo".contentEquals(((TextView) pk.findViewById(R.id.tv_jsr)).getText()));
        // Mo's service is released here; tearDown releases only the viewer's.
        moRoom.release();
    }

    @Test
    public void aSeatsPkEndsAskingTheHostForAnotherRound() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member other = live(mo);
        FullScreenPullActivity activity = openAsHost();
        // A team PK with time "1" and pk_type "0"; its end asks the host whether to play again.
        other.post("v5/room/teampk_start", new FormBody.Builder().add("left", anchor.haoma).add("right", mo.haoma)
                .add("time", "1").add("pk_type", "0"));
        StandInServer.await(() -> {
            frames();
            return ShadowDialog.getLatestDialog() instanceof LikeYyDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("本轮结束，再来一轮？", ((TextView) again.findViewById(R.id.tv_tip)).getText().toString());
        // Accepting opens the dialog for asking a room for a PK.
        again.findViewById(R.id.tv_ok).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PkToDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPaidRoomShowsItsPriceAndCoversTheVideoUntilPaid() throws Exception {
        // The price is set before the viewer enters, so the room is paid from the start.
        anchorMember.send("command", "cmd", "price", "content", "20");
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof PayModeTipDialog && ShadowDialog.getLatestDialog().isShowing());
        PayModeTipDialog tip = (PayModeTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("本场为付费直播，支付20金币后可观看", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        // The cover hides the video until payment.
        assertEquals(View.VISIBLE, activity.coverImage.getVisibility());

        tip.findViewById(R.id.tv_ok).performClick();
        // Paying 20 takes the balance from 100 to 80 on the server and in UserCache.
        StandInServer.await(() -> "80".equals(UserCache.getInstance().getCache().balance));
        assertEquals(80, viewer.balance);
        // Each check idles 100 ms of looper time so the cover's change can run.
        StandInServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.coverImage.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void theSameAccountEnteringElsewhereClosesTheRoom() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        // in the room: the server counts the anchor and the viewer
        StandInServer.await(() -> "2".equals(text(activity, R.id.tv_viewnum)));
        // The viewer's own account joins the room again through a plain Member, which closes the
        // app's room with a toast.
        new Member(server, viewer, anchor.haoma);
        StandInServer.await(activity::isFinishing);
        assertEquals("你的账号已在别处进入直播间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingStopsThePlayerAndTheRoomConnection() throws Exception {
        FullScreenPullActivity activity = openFromHotList();
        StandInServer.await(() -> activity.playerStarted && "2".equals(text(activity, R.id.tv_viewnum)));
        // Closing finishes the activity and stops RoomService, seen as the next stopped service.
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RoomService.class.getName(), stopped.getComponent().getClassName());
        room.pause().stop().destroy();
        // room is cleared so tearDown does not destroy it a second time.
        room = null;
        assertFalse(activity.liveVideoView.isPlaying());
    }

    /**
     * Depth first in child order: each child is checked itself, then its subtree, before later
     * siblings; returns the first view of type found, or null when none is there.
     */
    private static <T extends View> T findView(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup && findView((ViewGroup) child, type) != null) {
                return findView((ViewGroup) child, type);
            }
        }
        return null;
    }
}
