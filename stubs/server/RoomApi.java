// Stands in for the live room server: the connection RoomService keeps with a room (enter, send
// a command, long-poll for messages) and what the server computes for a room: the members'
// chat, likes and gifts, balances and points, PKs between anchors, mic seats and room settings.
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A room's number is its anchor's user number (haoma). Each member of a room (one entered
 * connection) has a queue of messages {type, data}; a poll returns those past the seq it gives and
 * waits up to POLL_WAIT seconds for one. Everything is guarded by this object's lock.
 */
class RoomApi {
    static final int SEATS = 8;
    static final int POLL_WAIT = 20;
    // the punishment time after a PK's fight, in seconds
    static final int PUNISH_TIME = 120;
    private static final List<String> ANCHOR_ONLY = Arrays.asList("live", "setting", "pk", "pkaccept", "pkrefuse",
            "pkfinish", "pkstop", "linkopen", "linkclose", "linkaccept", "linkinvite");
    // in these the room's host, while he is host, counts as its anchor
    private static final List<String> HOST_TOO = Arrays.asList("pk", "pkaccept", "pkrefuse");
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "room-timer");
        t.setDaemon(true);
        return t;
    });

    private final State state;
    final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    // points of each user (by id) from the gifts he received
    private final Map<String, Long> points = new HashMap<>();
    // the team PKs and dating rounds the operator starts
    final RoomPlays plays = new RoomPlays(this);
    private int nextConn = 1;
    private int nextPk = 1;

    static class Member {
        String conn;
        State.User user;
        Room room;
        final List<Map<String, Object>> queue = new ArrayList<>();
        // left or put out: its queue is read once more, then it is forgotten
        boolean gone;
    }

    static class Room {
        String number;
        State.User anchor;
        boolean live;
        boolean paused;
        final List<Member> members = new ArrayList<>();
        final State.User[] seats = new State.User[SEATS];
        final boolean[] micOn = new boolean[SEATS];
        final List<State.User> applies = new ArrayList<>();
        final List<State.User> invited = new ArrayList<>();
        // "audio" or "video" while the anchor takes link applies
        String linkMode;
        final List<State.User> admins = new ArrayList<>();
        String pwd = "";
        // the fee of a paid show, "" for a free room, and who paid it
        String price = "";
        final List<State.User> paid = new ArrayList<>();
        String showercateid = "0";
        boolean showermode;
        // the room that asked this one for a PK, and for how many minutes
        String pkAsker;
        String pkAskTime;
        Pk pk;
    }

    static class Pk {
        String id;
        Room from;
        Room to;
        int seconds;
        long fromValue;
        long toValue;
        final Map<String, Long> fromUsers = new LinkedHashMap<>();
        final Map<String, Long> toUsers = new LinkedHashMap<>();
        // the third room of a three-way PK (RoomPlays.inviteThreePk), null in a two-way PK
        Room three;
        long threeValue;
        final Map<String, Long> threeUsers = new LinkedHashMap<>();
        boolean ended;
        ScheduledFuture<?> next;
    }

    private static final Map<State, RoomApi> apis = new WeakHashMap<>();

    RoomApi(State state) {
        this.state = state;
    }

    /** The room server of state; other parts of the server tell rooms through it. */
    static synchronized RoomApi of(State state) {
        RoomApi api = apis.get(state);
        if (api == null) {
            api = new RoomApi(state);
            apis.put(state, api);
        }
        return api;
    }

    /** Every member of room roomnumber gets the message {type, data}. */
    synchronized void tell(String roomnumber, String type, Object data) {
        Room room = rooms.get(roomnumber);
        if (room != null) {
            broadcast(room, type, data);
        }
    }

    /** The users in room roomnumber now, each once; empty when there is no such room. */
    synchronized List<State.User> users(String roomnumber) {
        List<State.User> users = new ArrayList<>();
        Room room = rooms.get(roomnumber);
        for (Member m : room == null ? new ArrayList<Member>() : room.members) {
            if (!users.contains(m.user)) {
                users.add(m.user);
            }
        }
        return users;
    }

    synchronized List<State.User> admins(String roomnumber) {
        Room room = rooms.get(roomnumber);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.admins);
    }

    /** The anchors live in their rooms now and free of a PK. */
    synchronized List<State.User> freeAnchors() {
        List<State.User> anchors = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.live && r.pk == null && member(r, r.anchor) != null) {
                anchors.add(r.anchor);
            }
        }
        return anchors;
    }

    static void register(ApiServer server) {
        RoomApi api = of(server.state);
        server.route("v5/room/join", api::join);
        server.route("v5/room/send", api::send);
        server.route("v5/room/poll", api::poll);
        server.route("v5/room/info", api::info);
        RoomPlays.register(server);
    }

    // ---------------------------------------------------------------- routes

    synchronized Object join(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        Room room = room(call.param("roomnumber"));
        if (room == null) {
            return ApiServer.error("404", "房间不存在");
        }
        Member old = member(room, user);
        Member member = new Member();
        member.conn = String.valueOf(nextConn++);
        member.user = user;
        member.room = room;
        members.put(member.conn, member);
        room.members.add(member);
        if (old != null) {
            // the same user entered again elsewhere: the old connection is put out
            put(old, "uaa", map("msg", "您的账号已在别处进入该房间"));
            remove(old);
        }
        for (Member m : room.members) {
            put(m, "welcome", welcome(user, m == member));
        }
        broadcast(room, "viewnum", String.valueOf(room.members.size()));
        sync(member);
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("conn", member.conn);
        return reply;
    }

    Object poll(ApiServer.Call call) throws InterruptedException {
        int seq = Integer.parseInt(call.param("seq").isEmpty() ? "0" : call.param("seq"));
        long until = System.currentTimeMillis() + POLL_WAIT * 1000L;
        synchronized (this) {
            Member member = members.get(call.param("conn"));
            if (member == null) {
                return ApiServer.error("410", "不在房间中");
            }
            long left;
            while (member.queue.size() <= seq && !member.gone && (left = until - System.currentTimeMillis()) > 0) {
                wait(left);
            }
            if (member.gone && member.queue.size() <= seq) {
                members.remove(member.conn);
                return ApiServer.error("410", "不在房间中");
            }
            Map<String, Object> reply = ApiServer.ok("");
            reply.put("msgs", new ArrayList<>(member.queue.subList(Math.min(seq, member.queue.size()), member.queue.size())));
            reply.put("seq", member.queue.size());
            return reply;
        }
    }

    /** The room as RoomInfo reads it. */
    synchronized Object info(ApiServer.Call call) {
        Room room = room(call.param("roomnumber"));
        if (room == null) {
            return ApiServer.error("404", "房间不存在");
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", map("userid", room.anchor.id, "usernumber", room.number, "nickname", room.anchor.nickname,
                "update_avatar_time", room.anchor.update_avatar_time, "totalpoint", String.valueOf(points(room.anchor)),
                "islive", room.live ? "1" : "0", "pwd", room.pwd, "shoufei_type", room.price.isEmpty() ? "0" : "2", "showercateid", room.showercateid,
                "viewnum", String.valueOf(room.members.size()),
                // where a viewer pulls the anchor's stream
                "download_video_add", "rtmp://127.0.0.1/live/" + room.number));
        return reply;
    }

    synchronized Object send(ApiServer.Call call) {
        Member m = members.get(call.param("conn"));
        if (m == null || m.gone) {
            return ApiServer.error("410", "不在房间中");
        }
        Room room = m.room;
        boolean anchor = m.user == room.anchor;
        String type = call.param("type");
        if (!anchor && ANCHOR_ONLY.contains(type) && !(HOST_TOO.contains(type) && plays.isHost(m))) {
            alert(m, "只有主播可以这样做");
            return ApiServer.ok("");
        }
        switch (type) {
            case "leave": remove(m); break;
            case "live": room.live = true; setPaused(room, false); break;
            case "pause": if (anchor) setPaused(room, true); break;
            case "resume": if (anchor) setPaused(room, false); break;
            case "sync": sync(m); break;
            case "msg": chat(m, call.param("content")); break;
            case "like": broadcast(room, "skk", map("userid", m.user.id, "nickname", m.user.nickname)); break;
            case "gift": gift(m, call.param("touid"), call.param("giftid"), call.param("count"), call.params.get("path"),
                    "-2".equals(call.param("giftcateid"))); break;
            case "fav": fav(m); break;
            case "command": command(m, call.param("cmd"), call.param("content")); break;
            case "setting": setting(room, call.params.get("showercateid"), call.params.get("showermode")); break;
            case "pk": askPk(m, call.param("to"), call.param("touid"), call.param("time")); break;
            case "pkaccept": acceptPk(m, call.param("from")); break;
            case "pkrefuse": refusePk(m, call.param("from")); break;
            case "pkfinish": if (room.pk != null) endPk(room.pk); else plays.finish(room); break;
            case "pkstop": if (room.pk != null) stopPk(room.pk, room); break;
            case "linkopen": room.linkMode = call.param("mode"); broadcast(room, "verbose", "主播开启了连麦"); break;
            case "linkclose": closeLinks(room); break;
            case "linkapply": applyLink(m); break;
            case "linkaccept": acceptLink(m, state.user(call.param("uid"))); break;
            case "linkinvite": inviteLink(m, state.user(call.param("uid"))); break;
            case "linkkick": if (anchor || room.admins.contains(m.user)) kickLink(room, state.user(call.param("uid"))); break;
            case "seat": takeSeat(m); break;
            case "unseat": plays.stepDown(m, false); if (anchor) closeSeats(room); else unseat(room, m.user); break;
            case "micoff": micOff(m, call.param("mic")); break;
            case "speak": broadcast(room, "speak", map("mic", call.param("mic"), "on", call.param("on"))); break;
            default: return ApiServer.error("400", "未知命令 " + type);
        }
        return ApiServer.ok("");
    }

    // ---------------------------------------------------------------- members

    /** The room of the anchor whose user number is number, made on first use. */
    Room room(String number) {
        Room room = rooms.get(number);
        State.User anchor = state.userByNumber(number);
        if (room == null && anchor != null) {
            room = new Room();
            room.number = number;
            room.anchor = anchor;
            rooms.put(number, room);
        }
        return room;
    }

    private void remove(Member m) {
        Room room = m.room;
        m.gone = true;
        room.members.remove(m);
        room.applies.remove(m.user);
        notifyAll();
        if (member(room, m.user) != null) {
            return;
        }
        plays.stepDown(m, true);
        unseat(room, m.user);
        broadcast(room, "bye", map("userid", m.user.id, "usernumber", m.user.haoma, "nickname", m.user.nickname));
        broadcast(room, "viewnum", String.valueOf(room.members.size()));
        if (m.user == room.anchor) {
            room.live = false;
            if (room.pk != null) {
                stopPk(room.pk, room);
            }
            broadcast(room, "anchorleave", null);
        }
    }

    Member member(Room room, State.User user) {
        for (Member m : room.members) {
            if (m.user == user) {
                return m;
            }
        }
        return null;
    }

    /** What a member entering finds: the seats, the host, the paused video, a running PK. */
    private void sync(Member m) {
        Room room = m.room;
        put(m, "micstatus", micStatus(room));
        if (plays.host(room) != null) {
            put(m, "zhuchi", plays.host(room));
        }
        put(m, "roomsetting", setting(room, false));
        if (room.paused) {
            put(m, "videopause", null);
        }
        if (!room.price.isEmpty() && m.user != room.anchor && !room.paid.contains(m.user)) {
            put(m, "beginpay", map("price", room.price, "mode", "2"));
        }
        if (room.pk != null) {
            put(m, "pkstart", pkStart(room.pk));
            put(m, "pkvalue", pkValue(room.pk));
            if (room.pk.ended) {
                put(m, "pkend", pkEnd(room.pk));
            }
        }
    }

    private Map<String, Object> welcome(State.User user, boolean self) {
        Map<String, Object> info = map("userid", user.id, "nickname", user.nickname, "richlevel", "0", "starlevel", "0");
        if (self) {
            info.put("balance", String.valueOf(user.balance));
            info.put("balance2", String.valueOf(user.balance2));
        }
        return map("userinfo", info, "car", user.car == null ? null : map("giftid", user.car.id, "giftname", user.car.name));
    }

    // ---------------------------------------------------------------- chat, likes, gifts

    private void chat(Member m, String content) {
        if (content.trim().isEmpty()) {
            return;
        }
        // a line to everyone names "ALL" as its receiver
        broadcast(m.room, "publicmsg", map("fromid", m.user.id, "fromname", m.user.nickname, "toname", "ALL", "content", content));
    }

    private void fav(Member m) {
        GiftApi.of(state).follow(m.user.id, m.room.anchor.id);
        broadcast(m.room, "verbose", m.user.nickname + " 关注了主播");
    }

    /**
     * The price times count leaves the sender's balance (a bag gift, giftcateid "-2" as the app marks
     * it: count leave his bag) and goes to the receiver's points.
     */
    private void gift(Member m, String touid, String giftid, String countText, String path, boolean bag) {
        Room room = m.room;
        State.User to = touid.isEmpty() ? room.anchor : state.user(touid);
        GiftApi.Gift gift = GiftApi.of(state).gift(giftid);
        int count;
        try {
            count = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (to == null || gift == null || count <= 0) {
            alert(m, "礼物发送失败");
            return;
        }
        long cost = Long.parseLong(gift.price) * count;
        State.User from = m.user;
        synchronized (from) {
            if (bag ? !GiftApi.of(state).takeFromBag(from.id, giftid, count) : from.balance < cost) {
                alert(m, bag ? "背包礼物不足" : "余额不足");
                return;
            }
            from.balance -= bag ? 0 : cost;
        }
        points.put(to.id, points(to) + cost);
        GiftApi.of(state).receive(to.id, giftid, count);
        Map<String, Object> sgg = map("fromid", from.id, "fromname", from.nickname, "toid", to.id, "toname", to.nickname,
                "giftid", gift.id, "giftname", gift.name, "giftimg", gift.icon, "giftflash", gift.giftflash, "giftcount", String.valueOf(count),
                "fromyue", String.valueOf(from.balance), "frombalance2", String.valueOf(from.balance2),
                "toyue", String.valueOf(to.balance), "topoint", String.valueOf(points(to)),
                "time", System.currentTimeMillis());
        if (path != null && !path.isEmpty()) {
            sgg.put("imgspath", new Gson().fromJson(path, List.class));
        }
        broadcast(room, "sgg", sgg);
        Pk pk = room.pk;
        if (pk != null && !pk.ended && to == room.anchor) {
            boolean fromSide = room == pk.from;
            if (room == pk.three) {
                pk.threeValue += cost;
            } else if (fromSide) {
                pk.fromValue += cost;
            } else {
                pk.toValue += cost;
            }
            Map<String, Long> users = room == pk.three ? pk.threeUsers : fromSide ? pk.fromUsers : pk.toUsers;
            users.put(from.id, users.getOrDefault(from.id, 0L) + cost);
            broadcastPk(pk, "pkvalue", pkValue(pk));
        }
        plays.gift(room, from, to, cost);
    }

    private long points(State.User user) {
        return points.getOrDefault(user.id, 0L);
    }

    // ---------------------------------------------------------------- room settings

    private void setPaused(Room room, boolean paused) {
        if (room.paused != paused) {
            room.paused = paused;
            broadcast(room, paused ? "videopause" : "videoresume", null);
        }
    }

    /**
     * The anchor sets the password ("pwd") or the show's fee ("price", "" for free) and names
     * admins ("addadmin", "deladmin"); the anchor or an admin puts a user out ("kick"); a viewer
     * pays the fee ("pay").
     */
    private void command(Member m, String cmd, String content) {
        Room room = m.room;
        boolean anchor = m.user == room.anchor;
        State.User user = state.user(content);
        if (plays.command(m, cmd, content)) {
            return;
        } else if (anchor && "pwd".equals(cmd)) {
            room.pwd = content;
            broadcast(room, "roomsetting", setting(room, true));
        } else if (anchor && "price".equals(cmd) && content.matches("\\d*")) {
            room.price = content;
            room.paid.clear();
            for (Member member : room.members) {
                if (member.user != room.anchor) {
                    put(member, content.isEmpty() ? "payend" : "beginpay", content.isEmpty() ? null : map("price", content, "mode", "2"));
                }
            }
        } else if (anchor && user != null && ("addadmin".equals(cmd) || "deladmin".equals(cmd))) {
            room.admins.remove(user);
            if ("addadmin".equals(cmd)) {
                room.admins.add(user);
            }
            broadcast(room, cmd, map("userid", user.id));
        } else if ((anchor || room.admins.contains(m.user)) && "kick".equals(cmd) && user != null && user != room.anchor) {
            Member out = member(room, user);
            if (out != null) {
                alert(out, "你已被请出房间");
                remove(out);
            }
        } else if ("pay".equals(cmd) && content.equals(room.price) && !room.price.isEmpty() && !room.paid.contains(m.user)) {
            long fee = Long.parseLong(room.price);
            synchronized (m.user) {
                if (m.user.balance < fee) {
                    alert(m, "余额不足");
                    return;
                }
                m.user.balance -= fee;
            }
            points.put(room.anchor.id, points(room.anchor) + fee);
            room.paid.add(m.user);
            put(m, "paysuccess", map("balance", String.valueOf(m.user.balance)));
        } else {
            alert(m, "无法执行");
        }
    }

    private void setting(Room room, String showercateid, String showermode) {
        if (showercateid != null) {
            room.showercateid = showercateid;
        }
        if (showermode != null) {
            room.showermode = "1".equals(showermode);
        }
        broadcast(room, "roomsetting", setting(room, false));
    }

    private Map<String, Object> setting(Room room, boolean pwdchanged) {
        return map("pwdchanged", pwdchanged, "pwdnew", room.pwd, "showercateid", room.showercateid, "showermode", room.showermode);
    }

    // ---------------------------------------------------------------- PK between anchors

    /**
     * Asks room to (by number), or the room of anchor touid, or else any live room free of PK,
     * for a PK; if that room asked first, the PK starts.
     */
    private void askPk(Member m, String to, String touid, String time) {
        Room me = m.room;
        Room target = null;
        if (!touid.isEmpty()) {
            State.User u = state.user(touid);
            target = u == null ? null : rooms.get(u.haoma);
        } else if (!to.isEmpty()) {
            target = rooms.get(to);
        } else if (me.pkAsker != null) {
            target = rooms.get(me.pkAsker);
        } else {
            for (Room r : rooms.values()) {
                if (r != me && r.live && r.pk == null && member(r, r.anchor) != null) {
                    target = r;
                    break;
                }
            }
        }
        if (target != null && plays.joinThreePk(me, target)) {
            return;
        } else if (me.pk != null) {
            alert(m, "正在PK中");
        } else if (target == null || target == me || !target.live || member(target, target.anchor) == null) {
            alert(m, "对方不在直播");
        } else if (target.pk != null) {
            alert(m, "对方正在PK中");
        } else if (target.number.equals(me.pkAsker)) {
            startPk(target, me, me.pkAskTime);
        } else {
            target.pkAsker = me.number;
            target.pkAskTime = time;
            Map<String, Object> apply = map("from", me.number, "to", target.number,
                    "from_id", me.anchor.id, "from_nickname", me.anchor.nickname, "to_nickname", target.anchor.nickname,
                    "from_update_avatar_time", me.anchor.update_avatar_time, "time", time, "pk_type", 0);
            // the room's host is asked too: either one answers
            for (Member asked : target.members) {
                if (asked.user == target.anchor || plays.isHost(asked)) {
                    put(asked, "pkapply", apply);
                }
            }
        }
    }

    private void acceptPk(Member m, String from) {
        Room me = m.room;
        Room asker = me.pkAsker == null ? null : rooms.get(me.pkAsker);
        if (asker == null || (!from.isEmpty() && !from.equals(asker.number)) || asker.pk != null || me.pk != null
                || member(asker, asker.anchor) == null) {
            me.pkAsker = null;
            alert(m, "PK邀请已失效");
            return;
        }
        startPk(asker, me, me.pkAskTime);
    }

    private void refusePk(Member m, String from) {
        Room me = m.room;
        if (me.pkAsker != null && (from.isEmpty() || from.equals(me.pkAsker))) {
            Room asker = rooms.get(me.pkAsker);
            me.pkAsker = null;
            Member anchor = member(asker, asker.anchor);
            if (anchor != null) {
                alert(anchor, me.anchor.nickname + " 拒绝了你的PK邀请");
            }
        }
    }

    private void startPk(Room from, Room to, String minutes) {
        startPk(from, to, null, minutes);
    }

    /**
     * minutes of fight, 5 when not a number, then the winner; then PUNISH_TIME, then over. With a
     * third room it is a three-way PK.
     */
    void startPk(Room from, Room to, Room three, String minutes) {
        to.pkAsker = null;
        from.pkAsker = null;
        Pk pk = new Pk();
        pk.id = String.valueOf(nextPk++);
        pk.from = from;
        pk.to = to;
        pk.three = three;
        if (three != null) {
            three.pkAsker = null;
            three.pk = pk;
        }
        try {
            pk.seconds = Math.max(1, Integer.parseInt(minutes)) * 60;
        } catch (NumberFormatException e) {
            pk.seconds = 300;
        }
        from.pk = pk;
        to.pk = pk;
        broadcastPk(pk, "pkstart", pkStart(pk));
        broadcastPk(pk, "pkvalue", pkValue(pk));
        pk.next = TIMER.schedule(() -> {
            synchronized (RoomApi.this) {
                endPk(pk);
            }
        }, pk.seconds, TimeUnit.SECONDS);
    }

    private void endPk(Pk pk) {
        if (pk.ended) {
            return;
        }
        pk.ended = true;
        pk.next.cancel(false);
        for (Room winner : winners(pk)) {
            state.web.addPkWin(winner.anchor.id);
        }
        broadcastPk(pk, "pkend", pkEnd(pk));
        pk.next = TIMER.schedule(() -> {
            synchronized (RoomApi.this) {
                overPk(pk);
            }
        }, PUNISH_TIME, TimeUnit.SECONDS);
    }

    /** Ended from room by (its anchor or its leaving): the other rooms' anchors are told. */
    private void stopPk(Pk pk, Room by) {
        for (Room other : Arrays.asList(pk.from, pk.to, pk.three)) {
            Member anchor = other == null || other == by ? null : member(other, other.anchor);
            if (anchor != null) {
                put(anchor, "linkstop", null);
            }
        }
        overPk(pk);
    }

    private void overPk(Pk pk) {
        if (pk.from.pk != pk) {
            return;
        }
        pk.next.cancel(false);
        pk.from.pk = null;
        pk.to.pk = null;
        if (pk.three != null) {
            pk.three.pk = null;
        }
        broadcastPk(pk, "pkover", map("from", pk.from.number, "to", pk.to.number));
    }

    private Map<String, Object> pkStart(Pk pk) {
        Map<String, Object> start = map("pkid", pk.id, "from", pk.from.number, "to", pk.to.number, "time", String.valueOf(pk.seconds),
                "from_userid", pk.from.anchor.id, "to_userid", pk.to.anchor.id,
                "from_nickname", pk.from.anchor.nickname, "to_nickname", pk.to.anchor.nickname, "mall_pk", "0");
        if (pk.three != null) {
            start.putAll(map("is3PK", true, "three", pk.three.number, "three_userid", pk.three.anchor.id,
                    "three_nickname", pk.three.anchor.nickname));
        }
        return start;
    }

    private Map<String, Object> pkValue(Pk pk) {
        Map<String, Object> value = map("from", String.valueOf(pk.fromValue), "to", String.valueOf(pk.toValue),
                "usersfrom", topUsers(pk.fromUsers), "usersto", topUsers(pk.toUsers));
        if (pk.three != null) {
            value.putAll(map("three", String.valueOf(pk.threeValue), "usersthree", topUsers(pk.threeUsers)));
        }
        return value;
    }

    /** The winners are the rooms with most points, numbers joined by ","; "" for a draw. */
    private Map<String, Object> pkEnd(Pk pk) {
        List<String> winners = new ArrayList<>();
        for (Room winner : winners(pk)) {
            winners.add(winner.number);
        }
        Map<String, Object> end = map("pkid", pk.id, "from", pk.from.number, "to", pk.to.number, "winner", String.join(",", winners),
                "fromvalue", String.valueOf(pk.fromValue), "tovalue", String.valueOf(pk.toValue),
                "usersfrom", topUsers(pk.fromUsers), "usersto", topUsers(pk.toUsers), "time", String.valueOf(PUNISH_TIME),
                "from_userid", pk.from.anchor.id, "to_userid", pk.to.anchor.id,
                "from_nickname", pk.from.anchor.nickname, "to_nickname", pk.to.anchor.nickname);
        if (pk.three != null) {
            end.putAll(map("three", pk.three.number, "three_value", String.valueOf(pk.threeValue),
                    "three_topuserarr", topUsers(pk.threeUsers), "three_userid", pk.three.anchor.id,
                    "three_nickname", pk.three.anchor.nickname));
        }
        return end;
    }

    /** The rooms of pk with most points; none when all have as many (a draw). */
    private List<Room> winners(Pk pk) {
        List<Room> rooms = new ArrayList<>(Arrays.asList(pk.from, pk.to));
        List<Long> values = new ArrayList<>(Arrays.asList(pk.fromValue, pk.toValue));
        if (pk.three != null) {
            rooms.add(pk.three);
            values.add(pk.threeValue);
        }
        long most = Collections.max(values);
        List<Room> winners = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            if (values.get(i) == most) {
                winners.add(rooms.get(i));
            }
        }
        return winners.size() == rooms.size() ? new ArrayList<>() : winners;
    }

    /** The three who gave most, most first. */
    List<Map<String, Object>> topUsers(Map<String, Long> given) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(given.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> top = new ArrayList<>();
        for (int i = 0; i < entries.size() && i < 3; i++) {
            top.add(map("userid", entries.get(i).getKey(), "send_cost", String.valueOf(entries.get(i).getValue()),
                    "top3", String.valueOf(i + 1)));
        }
        return top;
    }

    private void broadcastPk(Pk pk, String type, Object data) {
        broadcast(pk.from, type, data);
        broadcast(pk.to, type, data);
        if (pk.three != null) {
            broadcast(pk.three, type, data);
        }
    }

    // ---------------------------------------------------------------- mic seats and link mic

    private void applyLink(Member m) {
        Room room = m.room;
        if (room.linkMode == null) {
            alert(m, "主播未开启连麦");
        } else if (seatOf(room, m.user) < 0 && !room.applies.contains(m.user)) {
            room.applies.add(m.user);
            Member anchor = member(room, room.anchor);
            if (anchor != null) {
                put(anchor, "lianmaiapply", map("userid", m.user.id, "usernumber", m.user.haoma, "nickname", m.user.nickname));
            }
            broadcast(room, "micstatus", micStatus(room));
        }
    }

    private void acceptLink(Member m, State.User user) {
        Room room = m.room;
        if (user == null || !room.applies.contains(user)) {
            alert(m, "该用户没有申请连麦");
        } else {
            seat(room, user, m);
        }
    }

    private void inviteLink(Member m, State.User user) {
        Member invitee = user == null ? null : member(m.room, user);
        if (invitee == null) {
            alert(m, "该用户不在房间中");
            return;
        }
        m.room.invited.add(user);
        put(invitee, "lianmairequest", map("userid", user.id, "roomnumber", m.room.number));
    }

    /** A member the anchor invited, or the room's host, takes a seat. */
    private void takeSeat(Member m) {
        if (!m.room.invited.contains(m.user) && !plays.isHost(m)) {
            alert(m, "没有上麦权限");
            return;
        }
        seat(m.room, m.user, m);
        plays.seated(m);
    }

    /** The first free seat; the one asking is told when none is free. */
    private void seat(Room room, State.User user, Member asking) {
        room.applies.remove(user);
        room.invited.remove(user);
        if (seatOf(room, user) >= 0) {
            return;
        }
        int seat = seatOf(room, null);
        if (seat < 0) {
            alert(asking, "麦位已满");
            return;
        }
        room.seats[seat] = user;
        room.micOn[seat] = true;
        broadcast(room, "shangmai", map("userid", user.id, "usernumber", user.haoma, "nickname", user.nickname, "mic", String.valueOf(seat)));
        plays.mic(room, seat, "micon");
        broadcast(room, "micstatus", micStatus(room));
    }

    /** Off the seat, or out of the applies when he only asked for one. */
    private void kickLink(Room room, State.User user) {
        if (user != null && room.applies.remove(user)) {
            broadcast(room, "micstatus", micStatus(room));
        }
        unseat(room, user);
    }

    private void unseat(Room room, State.User user) {
        int seat = user == null ? -1 : seatOf(room, user);
        if (seat < 0) {
            return;
        }
        room.seats[seat] = null;
        room.micOn[seat] = false;
        broadcast(room, "xiamai", map("userid", user.id, "usernumber", user.haoma, "mic", String.valueOf(seat)));
        broadcast(room, "micstatus", micStatus(room));
    }

    private void closeSeats(Room room) {
        for (State.User user : room.seats.clone()) {
            unseat(room, user);
        }
    }

    private void closeLinks(Room room) {
        room.linkMode = null;
        room.applies.clear();
        room.invited.clear();
        closeSeats(room);
        broadcast(room, "micstatus", micStatus(room));
    }

    /** The seat's own user or the anchor closes a seat's mic. */
    private void micOff(Member m, String mic) {
        Room room = m.room;
        int seat;
        try {
            seat = Integer.parseInt(mic);
        } catch (NumberFormatException e) {
            return;
        }
        if (seat < 0 || seat >= SEATS || room.seats[seat] == null || (m.user != room.seats[seat] && m.user != room.anchor)) {
            return;
        }
        room.micOn[seat] = false;
        plays.mic(room, seat, "micoff");
        broadcast(room, "micstatus", micStatus(room));
    }

    /** The seat of user, or of the first free seat for null; -1 when none. */
    private int seatOf(Room room, State.User user) {
        for (int i = 0; i < SEATS; i++) {
            if (room.seats[i] == user) {
                return i;
            }
        }
        return -1;
    }

    Map<String, Object> micStatus(Room room) {
        Map<String, Object> teams = plays.micStatus(room);
        if (teams != null) {
            return teams;
        }
        List<Map<String, Object>> users = new ArrayList<>();
        List<String> status = new ArrayList<>();
        for (int i = 0; i < SEATS; i++) {
            State.User u = room.seats[i];
            users.add(u == null ? map("userid", "") : user(u));
            status.add(u != null && room.micOn[i] ? "1" : "-1");
        }
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (State.User u : room.applies) {
            waiting.add(user(u));
        }
        return map("users", users, "waitusers", waiting, "status", status);
    }

    Map<String, Object> user(State.User u) {
        return map("userid", u.id, "usernumber", u.haoma, "nickname", u.nickname, "update_avatar_time", u.update_avatar_time);
    }

    // ---------------------------------------------------------------- queues

    void alert(Member m, String msg) {
        put(m, "alert", msg);
    }

    void broadcast(Room room, String type, Object data) {
        for (Member m : room.members) {
            put(m, type, data);
        }
    }

    void put(Member m, String type, Object data) {
        m.queue.add(map("type", type, "data", data));
        notifyAll();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
