package com.bratetix.commonapp.module.room.controller;

import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.XiaMaiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.GiftApi;
import server.RoomProbe;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {
    private State state;
    private ApiServer server;
    private final List<RoomService> services = new ArrayList<>();

    /** A room screen that keeps the last message of each kind, as the anchor room names them. */
    static class Anchor implements RoomCallback {
        PublicMsg msg;
        SKKInfo like;
        SGGInfo gift;
        AlertInfo alert;
        PKApplyInfo apply;
        PKStartInfo start;
        PKValueInfo value;
        PKEndInfo end;
        PkOverInfo over;
        UserLianMaiApplyInfo linkApply;
        XiaMaiInfo down;
        MicStatusInfo mics;

        @Override public void onPublicMsg(PublicMsg msg) { this.msg = msg; }
        @Override public void onSkk(SKKInfo info) { like = info; }
        @Override public void onGift(SGGInfo info) { gift = info; }
        @Override public void onAlert(AlertInfo info) { alert = info; }
        @Override public void onPkApply(PKApplyInfo info) { apply = info; }
        @Override public void onPkStart(PKStartInfo info) { start = info; }
        @Override public void onPkValue(PKValueInfo info) { value = info; }
        @Override public void onPkEnd(PKEndInfo info) { end = info; }
        @Override public void onPkOver(PkOverInfo info) { over = info; }
        @Override public void onLianMaiApply(UserLianMaiApplyInfo info) { linkApply = info; }
        @Override public void onXiaMai2(XiaMaiInfo info) { down = info; }
        @Override public void onMicStatus(MicStatusInfo info) { mics = info; }
    }

    /** The same, as the viewer room names them. */
    static class Viewer implements RoomCallback {
        PublicMsg msg;
        SKKInfo like;
        SGGInfo gift;
        AlertInfo alert;
        ShangMaiInfo up;
        VerboseInfo verbose;

        @Override public void onPublicMsg(PublicMsg msg) { this.msg = msg; }
        @Override public void onSkkInfo(SKKInfo info) { like = info; }
        @Override public void onSggInfo(SGGInfo info) { gift = info; }
        @Override public void onAlertInfo(AlertInfo info) { alert = info; }
        @Override public void onShangMai(ShangMaiInfo info) { up = info; }
        @Override public void onVerboseInfo(VerboseInfo info) { verbose = info; }
    }

    @Before
    public void setUp() throws Exception {
        state = new State();
        server = StandInServer.start(state);
        GiftApi.of(state).addGift("7", "玫瑰", "10", "1");
    }

    @After
    public void tearDown() {
        for (RoomService service : services) {
            service.release();
        }
        server.stop();
    }

    private RoomService enter(State.User user, String room, RoomCallback screen) {
        RoomService service = Robolectric.buildService(RoomService.class).create().get();
        service.setHost(server.baseUrl());
        service.setToken(user.token);
        service.setRoomNumber(room);
        service.setUserId(user.id);
        service.setUserNumber(user.haoma);
        service.setNickname(user.nickname);
        service.setCallback(screen);
        service.start();
        services.add(service);
        return service;
    }

    @Test
    public void membersSeeEachOthersChatAndLikes() throws Exception {
        State.User lu = state.addUser("Lu", "lu");
        State.User fan = state.addUser("Fan", "fan");
        Anchor anchor = new Anchor();
        Viewer viewer = new Viewer();
        RoomService anchorRoom = enter(lu, lu.haoma, anchor);
        RoomService viewerRoom = enter(fan, lu.haoma, viewer);

        viewerRoom.sendMsg("晚上好");
        StandInServer.await(() -> anchor.msg != null);
        assertEquals("晚上好", anchor.msg.getContent());
        assertEquals(fan.id, anchor.msg.getFromid());

        anchorRoom.sendMsg("欢迎");
        StandInServer.await(() -> viewer.msg != null && viewer.msg.getContent().equals("欢迎"));
        assertEquals("Lu", viewer.msg.getFromname());

        viewerRoom.onViewerTap(lu.id, lu.haoma);
        StandInServer.await(() -> anchor.like != null && viewer.like != null);
        assertEquals(fan.id, anchor.like.getUserid());
    }

    @Test
    public void giftTakesTheSendersBalanceAndRaisesThePoints() throws Exception {
        State.User lu = state.addUser("Lu", "lu");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        Anchor anchor = new Anchor();
        Viewer viewer = new Viewer();
        enter(lu, lu.haoma, anchor);
        RoomService viewerRoom = enter(fan, lu.haoma, viewer);

        viewerRoom.sendGift(lu.id, "7", 3);
        StandInServer.await(() -> anchor.gift != null && viewer.gift != null);
        assertEquals("70", viewer.gift.getFromyue());
        assertEquals("30", anchor.gift.getTopoint());
        assertEquals("30", viewer.gift.getTopoint());
        assertEquals(70, fan.balance);

        viewerRoom.sendGift(lu.id, "7", 8);
        StandInServer.await(() -> viewer.alert != null);
        assertEquals("余额不足", viewer.alert.getMsg());
        assertEquals(70, fan.balance);
    }

    @Test
    public void twoAnchorsRunAPkFromRequestToResult() throws Exception {
        State.User lu = state.addUser("Lu", "lu");
        State.User mo = state.addUser("Mo", "mo");
        State.User fan = state.addUser("Fan", "fan");
        fan.balance = 100;
        Anchor left = new Anchor();
        Anchor right = new Anchor();
        RoomService luRoom = enter(lu, lu.haoma, left);
        RoomService moRoom = enter(mo, mo.haoma, right);
        RoomService fanRoom = enter(fan, mo.haoma, new Viewer());
        luRoom.onPushSuccess();
        moRoom.onPushSuccess();
        StandInServer.await(() -> RoomProbe.freeAnchors(state) == 2);

        luRoom.startPk(lu.haoma, mo.haoma, "5");
        StandInServer.await(() -> right.apply != null);
        assertEquals(lu.haoma, right.apply.from);
        moRoom.refusePk(right.apply.from, mo.haoma, right.apply.time);
        StandInServer.await(() -> left.alert != null);

        right.apply = null;
        luRoom.startPk(lu.haoma, mo.haoma, "5");
        StandInServer.await(() -> right.apply != null);
        moRoom.acceptPk(mo.haoma, "", "5");
        StandInServer.await(() -> left.start != null && right.start != null);
        assertEquals("300", left.start.time);
        assertEquals(mo.haoma, left.start.to);

        fanRoom.sendGift("", "7", 2);
        StandInServer.await(() -> left.value != null && "20".equals(left.value.to));
        assertEquals("0", left.value.from);
        assertEquals(fan.id, left.value.usersto.get(0).userid);

        luRoom.finish();
        StandInServer.await(() -> left.end != null && right.end != null);
        assertEquals(mo.haoma, left.end.winner);
        luRoom.stopLink();
        StandInServer.await(() -> left.over != null && right.over != null);
    }

    @Test
    public void aViewerTakesAndLeavesAMicSeat() throws Exception {
        State.User lu = state.addUser("Lu", "lu");
        State.User fan = state.addUser("Fan", "fan");
        Anchor anchor = new Anchor();
        Viewer viewer = new Viewer();
        RoomService anchorRoom = enter(lu, lu.haoma, anchor);
        RoomService viewerRoom = enter(fan, lu.haoma, viewer);

        viewerRoom.applyLink();
        StandInServer.await(() -> viewer.alert != null);
        anchorRoom.startVideoLink();
        StandInServer.await(() -> viewer.verbose != null);
        viewerRoom.applyLink();
        StandInServer.await(() -> anchor.linkApply != null);
        assertEquals(fan.id, anchor.linkApply.userid);

        anchorRoom.acceptLink(lu.haoma, fan.id);
        StandInServer.await(() -> viewer.up != null);
        assertEquals(fan.haoma, viewer.up.getUsernumber());
        StandInServer.await(() -> fan.id.equals(anchor.mics.users.get(0).userid));
        assertEquals("1", anchor.mics.status.get(0));

        viewerRoom.disconnect();
        StandInServer.await(() -> anchor.down != null);
        StandInServer.await(() -> "".equals(anchor.mics.users.get(0).userid));
        assertNull(viewer.msg);
    }
}
