/*
 * Drives the anchor's live room end to end under Robolectric: a local HTTP server built on a
 * shared State serves the app, and extra RoomService instances act as viewers and other anchors
 * whose actions travel through that server. Each test logs the anchor in, opens the room from the
 * main screen and usually goes live. It then acts through a member connection or a server URL, and
 * polls with StandInServer.await until the room's views, fields or toasts, or a Member callback,
 * show the result. Every RoomService built goes into one list, so tearDown releases them after the
 * room activity is destroyed and before the server stops.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratetix.beauty.controler.BeautyOptionDialog;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomCallback;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.ApiServer;
import server.GiftApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's room, started from the main screen's "go live" against the stand-in server. Other
 * members of the room (viewers, the other anchor of a PK) are room connections of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomTest {
    /**
     * Server-side data that the server and the test share; users and gifts added here reach the
     * app only through HTTP.
     */
    private State state;
    private ApiServer server;
    private State.User anchor;
    /**
     * Every service built by this test, in creation order; with no member entered, index 0 is the
     * anchor's own service from openRoom.
     */
    private final List<RoomService> services = new ArrayList<>();
    /**
     * Null until openRoom runs; a later openRoom replaces it, so only the last room opened is torn
     * down here.
     */
    private ActivityController<FullScreenPushActivity> controller;

    @Before
    public void setUp() throws Exception {
        state = new State();
        server = StandInServer.start(state);
        // Gift 7 is the only gift; the tests expect each one to add 10 points, so 3 make 30.
        GiftApi.of(state).addGift("7", "玫瑰", "10", "1");
        anchor = StandInServer.login(state, "Lu");
        // the login gives the anchor the address his stream is pushed to
        UserCache cache = UserCache.getInstance();
        // Only the push address is filled in the cache that login left, and saveCache stores it
        // where the app reads it when the room opens.
        cache.push_video_add = "rtmp://127.0.0.1/live/" + anchor.haoma;
        UserCache.saveCache(RuntimeEnvironment.getApplication(), cache);
    }

    @After
    public void tearDown() {
        // Skipped when the activity is already destroyed, so its lifecycle is not driven a second
        // time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Released only after the activity is gone, and before the server they talk to stops.
        for (RoomService service : services) {
            service.release();
        }
        server.stop();
    }

    /** What another member of a room was told. */
    static class Member implements RoomCallback {
        PKApplyInfo apply;
        PKStartInfo start;
        MicStatusInfo mics;
        boolean paused;
        /**
         * Holds only the message text of the latest alert.
         */
        String alert;

        @Override public void onPkApply(PKApplyInfo info) { apply = info; }
        @Override public void onAlert(AlertInfo info) { alert = info.getMsg(); }
        @Override public void onPkStart(PKStartInfo info) { start = info; }
        @Override public void onMicStatus(MicStatusInfo info) { mics = info; }
        @Override public void onVideoPause() { paused = true; }
        @Override public void onVideoResume() { paused = false; }
    }

    private RoomService enter(State.User user, String room) {
        // For members whose events the test never reads.
        return enter(user, room, new Member());
    }

    /** Another member of a room; made before the anchor's own connection, which stays the service. */
    private RoomService enter(State.User user, String room, RoomCallback callback) {
        // Host, token, room, user and callback are all set before start(); the room may be the
        // anchor's or the member's own, so the same helper makes viewers and other anchors.
        RoomService service = Robolectric.buildService(RoomService.class).create().get();
        service.setHost(server.baseUrl());
        service.setToken(user.token);
        service.setRoomNumber(room);
        service.setUserId(user.id);
        service.setNickname(user.nickname);
        service.setCallback(callback);
        service.start();
        // Kept so tearDown releases it.
        services.add(service);
        return service;
    }

    /** Main screen, "go live": the service Android starts, then the room with its start panel. */
    private FullScreenPushActivity openRoom() {
        // setup() drives the main screen to resumed, so its views can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_golive).performClick();
        // Robolectric only records a started service, so this checks the recorded intent's class.
        assertEquals(RoomService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run a started service, so the test creates one itself, before the
        // room activity is set up, as Android would.
        services.add(Robolectric.buildService(RoomService.class).create().get());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the exact intent the main screen started, so the room gets the main screen's
        // extras.
        controller = Robolectric.buildActivity(FullScreenPushActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the room and goes live from its start panel. */
    private FullScreenPushActivity goLive() throws Exception {
        FullScreenPushActivity room = openRoom();
        room.findViewById(R.id.tv_start_live).performClick();
        // The click returns before the server marks the room live, so room info is polled until
        // islive is "1".
        StandInServer.await(this::isLive);
        return room;
    }

    private String get(String path) {
        // The \A delimiter makes the whole body the scanner's single token; an empty body makes
        // next() throw NoSuchElementException, and I/O failures become AssertionError so they fail
        // the test.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private boolean isLive() {
        // field gives null when islive is absent, and "1".equals(null) is false, so a missing
        // field counts as not live.
        return "1".equals(field(get("v5/room/info?roomnumber=" + anchor.haoma), "islive"));
    }

    private static String field(String json, String name) {
        // Finds only quoted string values. For islive in {"islive":"1"} the match starts at i, the
        // value starts at i + 6 + 4, past the opening quote, the name, and the quote, colon and
        // quote after it, and ends at the next quote, giving "1".
        int i = json.indexOf("\"" + name + "\":\"");
        return i < 0 ? null : json.substring(i + name.length() + 4, json.indexOf('"', i + name.length() + 4));
    }

    @Test
    public void startPanelThenStartPushesTheStreamAndTheRoomGoesLive() throws Exception {
        FullScreenPushActivity room = openRoom();
        // Before starting, the start panel is the room's anchorStartHelper, isHideLocked is set
        // and the server does not report the room live.
        assertTrue(room.anchorStartHelper instanceof AnchorStartPanel);
        assertTrue(room.isHideLocked);
        assertTrue(!isLive());

        room.findViewById(R.id.tv_start_live).performClick();
        // Starting clears the helper and the streamer pushes at once, while the server's live flag
        // may follow later.
        assertNull(room.anchorStartHelper);
        assertTrue(room.agoraHelper.getStreamer().isStreaming());
        StandInServer.await(this::isLive);
        // Once live, at least one of the two flags has left its start-panel value.
        assertTrue(room.isFlashOn || !room.isHideLocked);
        // the points bar is back; the password bar stays away in a room without a password
        assertEquals(View.VISIBLE, room.findViewById(R.id.pointLL).getVisibility());
        assertEquals(View.INVISIBLE, room.findViewById(R.id.roompwdinLL).getVisibility());
        // the gift panel, bound, waits below its own height until opened
        View gifts = ((ViewGroup) room.findViewById(R.id.roomgiftRL)).getChildAt(0);
        // The panel turns visible asynchronously; a translationY of at least its height keeps it
        // wholly below its resting place.
        StandInServer.await(() -> gifts.getVisibility() == View.VISIBLE);
        assertTrue(gifts.getHeight() > 0 && gifts.getTranslationY() >= gifts.getHeight());
    }

    /** All the text shown under view. */
    private static String texts(View view) {
        // A TextView is a leaf that adds its text and a newline; groups recurse in child order and
        // other views add nothing, so the result lists texts depth first, one per line, with empty
        // texts as empty lines.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String chat(FullScreenPushActivity room) {
        View list = room.roomMsgView.findViewById(R.id.rv_msg);
        // Measured and laid out at a fixed 1080 by 2000 pixels before reading, so the list places
        // its current rows as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return texts(list);
    }

    private static Dialog dialog() {
        // The latest dialog of the whole run, which may be an older one if nothing new has opened;
        // callers therefore poll its type or isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static void tapTag(Dialog dialog, Object tag) {
        // Searches the dialog's whole decor view; a missing tag gives null and a
        // NullPointerException here.
        dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /**
     * Link mic switched on, Fan and Mia apply: the anchor's applies list once both are on it (the
     * anchor's own poll may bring them a little later than the fan's, and they travel apart).
     */
    private Dialog applies(FullScreenPushActivity room, RoomService fanRoom, RoomService miaRoom, Member fanMember) throws Exception {
        // Applies are sent only after the room's chat shows the switch-on line.
        tapTag(more(room), "audiolink");
        StandInServer.await(() -> chat(room).contains("主播开启了连麦"));
        fanRoom.applyLink();
        miaRoom.applyLink();
        // Two waiting users in the member's mic status means both applies reached the server.
        StandInServer.await(() -> fanMember.mics != null && fanMember.mics.waitusers.size() == 2);
        StandInServer.await(() -> {
            // The icon is clicked again on every poll, each click opening a fresh list, until one
            // lists both names; that last dialog is returned.
            room.findViewById(R.id.lianmaiIconView).performClick();
            String shown = texts(dialog().getWindow().getDecorView());
            return shown.contains("Fan") && shown.contains("Mia");
        });
        return dialog();
    }

    /** A switch of the more panel shows a tick while it is on. */
    private static boolean switchedOn(Dialog more, String tag) {
        // The tagged view must be a TextView, or the cast fails.
        return ((TextView) more.getWindow().getDecorView().findViewWithTag(tag)).getText().toString().endsWith("\u2713");
    }

    /** The more panel, from the bottom icons. */
    private static Dialog more(FullScreenPushActivity room) {
        // Each call opens a new panel, so tests call it again to read labels after a switch.
        room.findViewById(R.id.iv_bottom_more).performClick();
        return dialog();
    }

    @Test
    public void viewersChatLikeAndGiftShowWithBalanceAndPoints() throws Exception {
        // The viewer has 100 to pay for gifts; the anchor starts at 50.
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        anchor.balance = 50;
        // Members enter before the room goes live.
        RoomService viewer = enter(fan, anchor.haoma);
        FullScreenPushActivity room = goLive();

        viewer.sendMsg("晚上好");
        StandInServer.await(() -> chat(room).contains("晚上好"));

        ViewGroup hearts = room.findViewById(R.id.heartPL);
        int[] heartsAdded = new int[1];
        // Installed just before the tap, so only hearts from that tap are counted; exactly one
        // child must be added.
        hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                heartsAdded[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        viewer.onViewerTap(anchor.id, anchor.haoma);
        StandInServer.await(() -> chat(room).contains("Fan 点亮了爱心"));
        assertEquals(1, heartsAdded[0]);

        viewer.sendGift(anchor.id, "7", 3);
        TextView points = room.findViewById(R.id.tv_point);
        // Points, the showing gift line and the chat update at different times, so all three are
        // polled together; 3 of gift 7 make 30.
        StandInServer.await(() -> "30".equals(points.getText().toString())
                && texts(room.findViewById(R.id.showingGiftRL)).contains("玫瑰 x3") && chat(room).contains("玫瑰"));
        // The anchor's balance stays at 50: gifts raise points, not balance.
        assertEquals("50", room.userCache.balance);
        assertEquals("30", room.roomInfo.totalpoint);

        // the same gift again within the line's 3 s adds to that line, which then stays 3 s more
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        viewer.sendGift(anchor.id, "7", 1);
        StandInServer.await(() -> texts(room.findViewById(R.id.showingGiftRL)).contains("玫瑰 x4"));
        // At 4 s the line has outlived the first 3 s, but not the 3 s counted from the gift at 2
        // s, so x4 still shows.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(texts(room.findViewById(R.id.showingGiftRL)).contains("玫瑰 x4"));
    }

    /** Mo asks this room for a PK of 5 minutes, and the anchor accepts it. */
    private void acceptPkFrom(FullScreenPushActivity room, State.User mo, RoomService moRoom) throws Exception {
        // Arguments are the asking room, this room and the minutes as text.
        moRoom.startPk(mo.haoma, anchor.haoma, "5");
        // Type and isShowing are both checked, since dialog() may still return an older dialog.
        StandInServer.await(() -> dialog() instanceof PkFromDialog && dialog().isShowing());
        dialog().findViewById(R.id.tv_ok).performClick();
        // isInRoom turns true once the PK has started in this room.
        StandInServer.await(() -> room.isInRoom);
    }

    @Test
    public void anotherAnchorsPkIsAcceptedScoredAndWon() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        RoomService moRoom = enter(mo, mo.haoma);
        RoomService fanRoom = enter(fan, anchor.haoma);
        // The other anchor's room is reported as pushing before the anchor here goes live.
        moRoom.onPushSuccess();
        FullScreenPushActivity room = goLive();

        acceptPkFrom(room, mo, moRoom);
        // Concatenation checks from and to in one assertion.
        assertEquals(mo.haoma + "pk" + anchor.haoma, room.pkStartInfo.from + "pk" + room.pkStartInfo.to);
        assertTrue(room.isFlashOn);
        // the live timer, started with the PK mix, counts in the icon row right of the edit icon
        View edit = room.findViewById(R.id.iv_bottom_edit);
        ViewGroup row = (ViewGroup) edit.getParent();
        TextView timer = (TextView) row.getChildAt(1);
        // The timer has just started, so it shows under ten seconds.
        assertTrue(timer.getText().toString().matches("00:00:0\\d"));
        // The timer is the row's second child, laid out right of the edit icon.
        assertTrue(timer.getLeft() >= edit.getRight());
        assertEquals(View.VISIBLE, room.findViewById(R.id.pkValueView).getVisibility());
        // this room's anchor on the left, the other on the right
        assertTrue(texts(room.findViewById(R.id.pkValueView)).contains("\nLu\n0\n0\nMo\n"));

        fanRoom.sendGift(anchor.id, "7", 2);
        // Two of gift 7 make 20 on this room's bar.
        StandInServer.await(() -> texts(room.findViewById(R.id.pkValueView)).contains("20"));

        // The other anchor ends the PK; this room, ahead 20 to 0, gets the win toast.
        moRoom.finish();
        StandInServer.await(() -> !room.isInRoom);
        assertEquals(room.getString(R.string.anchor_pk_win), ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the room's video. */
    private static void tap(FullScreenPushActivity room, int x, int y) {
        View touch = room.findViewById(R.id.touchView);
        // Down and up at the same point 50 ms apart form a tap; coordinates are relative to
        // touchView.
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnThePkPartnersHalfOfThePictureShowsHisCard() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        RoomService moRoom = enter(mo, mo.haoma);
        moRoom.onPushSuccess();
        FullScreenPushActivity room = goLive();
        View video = room.findViewById(R.id.touchView);
        View card = room.findViewById(R.id.userCardRL);
        // Taps land at the vertical middle: three quarters across is the right half, one quarter
        // the left.
        int middle = video.getHeight() / 2;
        tap(room, video.getWidth() * 3 / 4, middle);
        // Without a PK, the right half opens no card.
        assertNotEquals(View.VISIBLE, card.getVisibility());
        acceptPkFrom(room, mo, moRoom);
        // During the PK, this anchor's own left half opens no card; the right half opens the
        // partner's card, which is filled asynchronously.
        tap(room, video.getWidth() / 4, middle);
        assertNotEquals(View.VISIBLE, card.getVisibility());
        tap(room, video.getWidth() * 3 / 4, middle);
        StandInServer.await(() -> "Mo".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText()));
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void aRefusedPkReachesTheAsker() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member moMember = new Member();
        RoomService moRoom = enter(mo, mo.haoma, moMember);
        moRoom.onPushSuccess();
        goLive();

        moRoom.startPk(mo.haoma, anchor.haoma, "5");
        StandInServer.await(() -> dialog() instanceof PkFromDialog && dialog().isShowing());
        dialog().findViewById(R.id.tv_refuse).performClick();
        // A refusal reaches the asker only as an alert naming this anchor.
        StandInServer.await(() -> moMember.alert != null);
        assertEquals("Lu 拒绝了你的PK邀请", moMember.alert);
    }

    @Test
    public void anInviteIntoARunningPkIsRefusedThenAcceptedAsAThreeWayPk() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        State.User bo = state.addUser("Bo", "bo");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        Member moMember = new Member();
        Member boMember = new Member();
        RoomService moRoom = enter(mo, mo.haoma, moMember);
        RoomService boRoom = enter(bo, bo.haoma, boMember);
        RoomService fanRoom = enter(fan, anchor.haoma);
        RoomService fanInMoRoom = enter(fan, mo.haoma);
        moRoom.onPushSuccess();
        boRoom.onPushSuccess();
        // The third room must be live before it is asked for a PK.
        StandInServer.await(() -> "1".equals(field(get("v5/room/info?roomnumber=" + bo.haoma), "islive")));
        // The two other anchors start their PK with each other before this room goes live.
        moRoom.startPk(mo.haoma, bo.haoma, "5");
        StandInServer.await(() -> boMember.apply != null);
        boRoom.acceptPk(bo.haoma, "", "");
        StandInServer.await(() -> moMember.start != null);
        FullScreenPushActivity room = goLive();

        get("v5/room/threepk_invite?roomnumber=" + mo.haoma + "&three=" + anchor.haoma);
        StandInServer.await(() -> dialog() instanceof PkFromDialog && dialog().isShowing());
        dialog().findViewById(R.id.tv_refuse).performClick();
        StandInServer.await(() -> moMember.alert != null);
        assertEquals("Lu 拒绝了你的PK邀请", moMember.alert);

        get("v5/room/threepk_invite?roomnumber=" + mo.haoma + "&three=" + anchor.haoma);
        StandInServer.await(() -> dialog().isShowing());
        // The invite dialog's tv_number shows the inviter's nickname.
        assertEquals("Mo", ((TextView) dialog().findViewById(R.id.tv_number)).getText().toString());
        dialog().findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> room.isInRoom);
        // The three-way layout shows iv_3pk and a second mute view.
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_3pk).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.pkMuteView2).getVisibility());
        // this room's bar first, then the inviter's and the other's
        View bars = room.findViewById(R.id.pkValueView);
        fanRoom.sendGift(anchor.id, "7", 2);
        fanInMoRoom.sendGift(mo.id, "7", 1);
        // 2 gifts here give 20, 1 gift in the inviter's room gives 10 and the third room gets
        // none.
        StandInServer.await(() -> texts(bars).endsWith("\n20\n10\n0\n"));

        moRoom.finish();
        StandInServer.await(() -> !room.isInRoom);
        // After the end, the bars' text begins with a fixed label and a space.
        assertTrue(texts(bars).startsWith("惩罚 "));
        assertEquals(room.getString(R.string.anchor_pk_win), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRunningPkBecomesAThreeWayPkThenATwoWayPkFollows() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        State.User bo = state.addUser("Bo", "bo");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        Member boMember = new Member();
        RoomService moRoom = enter(mo, mo.haoma);
        RoomService boRoom = enter(bo, bo.haoma, boMember);
        RoomService fanRoom = enter(fan, anchor.haoma);
        RoomService fanInMoRoom = enter(fan, mo.haoma);
        RoomService fanInBoRoom = enter(fan, bo.haoma);
        moRoom.onPushSuccess();
        boRoom.onPushSuccess();
        FullScreenPushActivity room = goLive();
        acceptPkFrom(room, mo, moRoom);

        // the RTC channel changes with the PK's layout, and the PK stays
        get("v5/room/threepk_invite?roomnumber=" + anchor.haoma + "&three=" + bo.haoma);
        StandInServer.await(() -> boMember.apply != null);
        boRoom.startPk(bo.haoma, anchor.haoma, boMember.apply.time);
        View bars = room.findViewById(R.id.pkValueView);
        // pr_mid exists only in the three-way layout.
        StandInServer.await(() -> bars.findViewById(R.id.pr_mid) != null);
        fanRoom.sendGift(anchor.id, "7", 3);
        fanInMoRoom.sendGift(mo.id, "7", 2);
        fanInBoRoom.sendGift(bo.id, "7", 1);
        // 3, 2 and 1 gifts give 30, 20 and 10 in the bars' order.
        StandInServer.await(() -> texts(bars).endsWith("\n30\n20\n10\n"));
        moRoom.finish();
        StandInServer.await(() -> texts(bars).startsWith("惩罚 "));
        assertEquals(room.getString(R.string.anchor_pk_win), ShadowToast.getTextOfLatestToast());

        // stopLink ends the link so isInRoom drops and a new PK can be accepted; the toast is
        // reset so the last assertion sees the second PK's toast.
        moRoom.stopLink();
        StandInServer.await(() -> !room.isInRoom);
        ShadowToast.reset();
        acceptPkFrom(room, mo, moRoom);
        assertNull(bars.findViewById(R.id.pr_mid));
        fanRoom.sendGift(anchor.id, "7", 1);
        // One gift gives 10 against 0.
        StandInServer.await(() -> texts(bars).contains("\n10\n0\n"));
        moRoom.finish();
        StandInServer.await(() -> texts(bars).startsWith("惩罚 "));
        assertEquals(room.getString(R.string.anchor_pk_win), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPkIsAskedFromTheMorePanel() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        Member moMember = new Member();
        RoomService moRoom = enter(mo, mo.haoma, moMember);
        moRoom.onPushSuccess();
        FullScreenPushActivity room = goLive();

        tapTag(more(room), "pk");
        // The PK list tags each room with its room number; the live room appears once the list
        // loads.
        StandInServer.await(() -> dialog() instanceof PkDialog && dialog().getWindow().getDecorView().findViewWithTag(mo.haoma) != null);
        tapTag(dialog(), mo.haoma);
        // Picking a room opens the time dialog, which takes minutes.
        Dialog time = dialog();
        assertTrue(time instanceof PkToDialog);
        ((EditText) time.findViewById(R.id.et_time)).setText("5");
        time.findViewById(R.id.tv_ok).performClick();
        StandInServer.await(() -> moMember.apply != null);
        // apply.from is the asking room's number.
        assertEquals(anchor.haoma, moMember.apply.from);

        moRoom.acceptPk(mo.haoma, "", "5");
        StandInServer.await(() -> room.isInRoom);
        // The time arrives in seconds: 5 minutes become 300.
        assertEquals("300", room.pkStartInfo.time);
    }

    @Test
    public void linkMicAppliesAreTakenOntoASeatOrKicked() throws Exception {
        State.User fan = state.addUser("Fan", "fan");
        State.User mia = state.addUser("Mia", "mia");
        Member fanMember = new Member();
        RoomService fanRoom = enter(fan, anchor.haoma, fanMember);
        RoomService miaRoom = enter(mia, anchor.haoma);
        FullScreenPushActivity room = goLive();
        Dialog applies = applies(room, fanRoom, miaRoom, fanMember);

        // Applies are tagged "accept_" or "refuse_" plus the user id.
        tapTag(applies, "accept_" + fan.id);
        StandInServer.await(() -> room.isFlashOn);
        // The accepted user takes the first seat.
        assertEquals(fan.id, fanMember.mics.users.get(0).userid);

        tapTag(applies, "refuse_" + mia.id);
        StandInServer.await(() -> fanMember.mics.waitusers.isEmpty());
        // Free seats have an empty userid, so exactly one filled seat remains and the wait list is
        // empty.
        assertEquals(1, fanMember.mics.users.stream().filter(u -> !u.userid.isEmpty()).count());
    }

    @Test
    public void morePanelSwitchesChangeTheStreamerAndTheRoom() throws Exception {
        State.User fan = state.addUser("Fan", "fan");
        Member fanMember = new Member();
        enter(fan, anchor.haoma, fanMember);
        FullScreenPushActivity room = goLive();
        KSYStreamerJava streamer = room.agoraHelper.getStreamer();
        Dialog more = more(room);

        // The initial mirror state is read, so the check holds whichever way it started.
        boolean mirror = switchedOn(more, "mirror");
        tapTag(more, "mirror");
        assertEquals(!mirror, switchedOn(more, "mirror"));
        tapTag(more, "camera");
        // The camera switch moves the streamer off the front camera.
        assertTrue(!streamer.isFrontCamera());
        more = more(room);
        tapTag(more, "torch");
        assertTrue(switchedOn(more, "torch"));
        tapTag(more(room), "sound");
        // The sound switch turns off the music of luxury gifts.
        assertTrue(!room.luxGiftView.isMusicEnabled());
        more = more(room);
        tapTag(more, "mic");
        assertFalse(switchedOn(more, "mic"));
        tapTag(more(room), "pause");
        // Pausing reaches viewers as onVideoPause; a second tap resumes.
        StandInServer.await(() -> fanMember.paused);
        tapTag(more(room), "pause");
        StandInServer.await(() -> !fanMember.paused);
        tapTag(more(room), "paster");
        // Paster opens an activity whose URL extra is built from the server base, the anchor's
        // token and room number.
        assertEquals(server.baseUrl() + "iumobile/h5/templates/paster.html?token=" + anchor.token + "&roomnumber=" + anchor.haoma,
                shadowOf(room).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void aTeamPkTheOperatorStartsShowsSeatsValuesMicsAndTheWinner() throws Exception {
        State.User mo = state.addUser("Mo", "mo");
        State.User mia = state.addUser("Mia", "mia");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        Member moMember = new Member();
        RoomService moRoom = enter(mo, mo.haoma, moMember);
        RoomService miaRoom = enter(mia, mo.haoma);
        RoomService fanRoom = enter(fan, anchor.haoma);
        moRoom.onPushSuccess();
        moRoom.startAudioLink();
        // The apply is retried on each poll until one user waits, then accepted onto seat 0 of the
        // other anchor's room.
        StandInServer.await(() -> {
            miaRoom.applyLink();
            return moMember.mics != null && moMember.mics.waitusers.size() == 1;
        });
        moRoom.acceptLink(mo.haoma, mia.id);
        StandInServer.await(() -> mia.id.equals(moMember.mics.users.get(0).userid));
        FullScreenPushActivity room = goLive();

        get("v5/room/teampk_start?left=" + anchor.haoma + "&right=" + mo.haoma + "&showtime=1");
        View board = room.findViewById(R.id.lianmaiPkView);
        StandInServer.await(() -> board.getVisibility() == View.VISIBLE && texts(board).contains("Mia\n"));
        // the board, shown at ready, is given the rooms at the start
        assertEquals(anchor.haoma + " vs " + mo.haoma + "  300  0:0", texts(board).split("\n")[0]);
        fanRoom.sendGift(anchor.id, "7", 2);
        // 2 gifts give the left team 20.
        StandInServer.await(() -> texts(board).contains("  20:0\n"));
        // Mia sits on the right team's first seat, PK seat 2; only her own room hears the seats again
        miaRoom.closeMic(mia.haoma, 0);
        StandInServer.await(() -> texts(board).contains("Mia m\n"));
        // she takes her seat again, and her mic shows open
        miaRoom.leaveMic();
        // The apply is retried on each poll until the wait list holds one user.
        StandInServer.await(() -> {
            miaRoom.applyLink();
            return moMember.mics.waitusers.size() == 1;
        });
        moRoom.acceptLink(mo.haoma, mia.id);
        StandInServer.await(() -> texts(board).contains("Mia\n"));

        moRoom.finish();
        // The end line names the winning room; the board then hides.
        StandInServer.await(() -> texts(board).contains("end  " + anchor.haoma + " win"));
        StandInServer.await(() -> board.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aDatingRoundShowsChoicesValuesTheMvpAndItsEnd() throws Exception {
        State.User fan = state.addUser("Fan", "fan");
        State.User mia = state.addUser("Mia", "mia");
        State.User bo = state.addUser("Bo", "bo");
        bo.balance = 100;
        Member fanMember = new Member();
        RoomService fanRoom = enter(fan, anchor.haoma, fanMember);
        RoomService miaRoom = enter(mia, anchor.haoma);
        RoomService boRoom = enter(bo, anchor.haoma);
        FullScreenPushActivity room = goLive();
        applies(room, fanRoom, miaRoom, fanMember);
        // Both users are accepted from the same applies dialog.
        tapTag(dialog(), "accept_" + fan.id);
        tapTag(dialog(), "accept_" + mia.id);
        StandInServer.await(() -> fanMember.mics.waitusers.isEmpty());

        get("v5/room/marry_start?roomnumber=" + anchor.haoma + "&showtime=1");
        View board = room.findViewById(R.id.marryLoveView);
        // After the board's first line come the seated users in seat order.
        StandInServer.await(() -> board.getVisibility() == View.VISIBLE && texts(board).startsWith("2\nFan\nMia\n"));
        boRoom.sendGift(fan.id, "7", 3);
        // 3 gifts to the first seated user show as 30 beside that name.
        StandInServer.await(() -> texts(board).startsWith("2\nFan 30\nMia 0\n"));
        fanRoom.sendCommand("love", mia.id);
        miaRoom.sendCommand("love", fan.id);
        // everyone chose: the result with the most giving viewer, then the end, then over
        StandInServer.await(() -> texts(board).endsWith(bo.id + "\n"));
        StandInServer.await(() -> texts(board).startsWith("4\n"));
        StandInServer.await(() -> board.getVisibility() != View.VISIBLE);
    }

    @Test
    public void beautySlidersChangeTheFilterAndAreSaved() throws Exception {
        FullScreenPushActivity room = openRoom();
        // Opening beauty hides the start panel while its dialog shows.
        room.findViewById(R.id.tv_start_beauty).performClick();
        Dialog beauty = dialog();
        assertEquals(View.GONE, room.anchorStartHelper.getVisibility());
        SeekBar red = beauty.findViewById(R.id.sb_red);
        ((BeautyOptionDialog) beauty).onProgressChanged(red, 50, true);
        beauty.dismiss();
        // Dismissal effects run on the main looper, so it is idled before the panel is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.anchorStartHelper.getVisibility());

        // A second room reads the saved value 50 back.
        FullScreenPushActivity next = openRoom();
        next.findViewById(R.id.tv_start_beauty).performClick();
        assertEquals(50, ((SeekBar) dialog().findViewById(R.id.sb_red)).getProgress());
    }

    @Test
    public void aRedPackArrivesAndIsGrabbed() throws Exception {
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        enter(fan, anchor.haoma);
        FullScreenPushActivity room = goLive();
        RedPackFramLayout packs = room.findViewById(R.id.redpackFL);
        // Balance is zeroed so the grab alone sets it: 30 after the first.
        room.userCache.balance = "0";

        // 60 shared by 2 and 40 shared by 2; the stack shows the sender with a count of 2, the
        // first grab gives +30 and the second +20.
        post("v5/room/hongbao_send?token=fan&roomnumber=" + anchor.haoma + "&money=60&num=2");
        post("v5/room/hongbao_send?token=fan&roomnumber=" + anchor.haoma + "&money=40&num=2");
        TextView pack = (TextView) packs.getChildAt(0);
        StandInServer.await(() -> pack.getVisibility() == View.VISIBLE && "Fan x2".equals(pack.getText().toString()));

        pack.performClick();
        StandInServer.await(() -> "+30".equals(pack.getText().toString()));
        assertEquals("30", room.userCache.balance);
        // The grab appears in chat with the anchor's nickname.
        StandInServer.await(() -> chat(room).contains("Lu"));
        // a second grab within the first one's 2 s shows its "+N" for 2 s of its own
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        pack.performClick();
        StandInServer.await(() -> "+20".equals(pack.getText().toString()));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(pack.getVisibility() == View.VISIBLE && "+20".equals(pack.getText().toString()));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, pack.getVisibility());
    }

    @Test
    public void closingAsksFirstThenLeavesTheRoom() throws Exception {
        FullScreenPushActivity room = goLive();
        // Close asks first; the room does not finish until confirmed.
        room.findViewById(R.id.iv_close).performClick();
        Dialog tip = dialog();
        assertTrue(tip instanceof ExitPushTip);
        assertTrue(!room.isFinishing());

        tip.findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        // Confirming finishes the room and stops RoomService, which Robolectric only records.
        assertEquals(RoomService.class.getName(), shadowOf(room).getNextStoppedService().getComponent().getClassName());
        // Android then stops the service, which leaves the room
        services.remove(0).onDestroy();
        StandInServer.await(() -> !isLive());
    }

    /**
     * Sends the path through get and drops the body.
     */
    private void post(String path) throws Exception {
        get(path);
    }
}
