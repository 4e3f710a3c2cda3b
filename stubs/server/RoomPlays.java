// Stands in for the room server's plays that its operator starts: the team PK between two live
// rooms (团战), the dating round in a room (相亲), the third room invited into a running PK
// (三人PK) and the room's host (主持). Messages go out through RoomApi's queues.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A team PK puts seats 0-3 of the left room on PK seats 0,1,4,5 and those of the right room on
 * 2,3,6,7; it fights for time seconds (plus the time added) or until an anchor finishes it, shows
 * its winner for showtime seconds, then is over. A dating round lets the seat users choose for time
 * seconds or until each has chosen, then shows the result and the mvp, its end, each for showtime
 * seconds, then is over and the room ready again. Guarded by the RoomApi's lock.
 */
class RoomPlays {
    // seconds of a fight or of the choosing, and of a result shown, when the operator names none
    static final int TIME = 300;
    static final int SHOW_TIME = 30;
    private final RoomApi api;
    private final Map<RoomApi.Room, TeamPk> teamPks = new HashMap<>();
    private final Map<RoomApi.Room, Marry> marries = new HashMap<>();
    // a room invited into a running PK -> that PK
    private final Map<RoomApi.Room, RoomApi.Pk> threeInvites = new HashMap<>();
    // a room -> its host as the room hears him (ZhuChiInfo), till he steps down
    private final Map<RoomApi.Room, Map<String, Object>> hosts = new HashMap<>();
    // a room -> the user id of the host it last named: his leaving ends a dating round
    private final Map<RoomApi.Room, String> lastHosts = new HashMap<>();
    private int nextTeamPk = 1;

    static class TeamPk {
        String id;
        RoomApi.Room left;
        RoomApi.Room right;
        long endAt;
        int showtime;
        // pk_type, 1 when the operator names none; the rooms end one of another type asking for another round
        int type;
        long leftValue;
        long rightValue;
        boolean ended;
        // the room that asked for more time, and how many seconds
        RoomApi.Room asker;
        int askTime;
        ScheduledFuture<?> next;
    }

    static class Marry {
        RoomApi.Room room;
        int showtime;
        // seat of the chooser -> seat of the one chosen
        final Map<Integer, Integer> choices = new LinkedHashMap<>();
        final long[] values = new long[RoomApi.SEATS];
        final Map<String, Long> senders = new LinkedHashMap<>();
        boolean chosen;
        ScheduledFuture<?> next;
    }

    RoomPlays(RoomApi api) {
        this.api = api;
    }

    static void register(ApiServer server) {
        server.route("v5/room/teampk_start", new ApiServer.Route() {
            @Override
            public Object handle(ApiServer.Call call) {
                String type = call.param("pk_type");
                return RoomApi.of(call.state).plays.startTeamPk(call.param("left"), call.param("right"),
                        seconds(call.param("time"), TIME), seconds(call.param("showtime"), SHOW_TIME),
                        type.matches("[0-9]{1,3}") ? Integer.parseInt(type) : 1);
            }
        });
        server.route("v5/room/marry_start", new ApiServer.Route() {
            @Override
            public Object handle(ApiServer.Call call) {
                return RoomApi.of(call.state).plays.startMarry(call.param("roomnumber"),
                        seconds(call.param("time"), TIME), seconds(call.param("showtime"), SHOW_TIME));
            }
        });
        server.route("v5/room/threepk_invite", new ApiServer.Route() {
            @Override
            public Object handle(ApiServer.Call call) {
                return RoomApi.of(call.state).plays.inviteThreePk(call.param("roomnumber"), call.param("three"));
            }
        });
        server.route("v5/room/zhuchi", new ApiServer.Route() {
            @Override
            public Object handle(ApiServer.Call call) {
                return RoomApi.of(call.state).plays.nameHost(call.param("roomnumber"), call.param("usernumber"), call.baseUrl());
            }
        });
    }

    private static int seconds(String text, int none) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return none;
        }
    }

    private boolean free(RoomApi.Room room) {
        return room != null && room.live && room.pk == null && teamPks.get(room) == null && marries.get(room) == null
                && api.member(room, room.anchor) != null;
    }

    // ---------------------------------------------------------------- team PK

    Object startTeamPk(String leftNumber, String rightNumber, int time, int showtime, int type) {
        synchronized (api) {
            RoomApi.Room left = api.rooms.get(leftNumber);
            RoomApi.Room right = api.rooms.get(rightNumber);
            if (left == right || !free(left) || !free(right)) {
                return ApiServer.error("400", "房间不在直播或正忙");
            }
            final TeamPk pk = new TeamPk();
            pk.id = "t" + nextTeamPk++;
            pk.left = left;
            pk.right = right;
            pk.showtime = showtime;
            pk.type = type;
            teamPks.put(left, pk);
            teamPks.put(right, pk);
            tell(pk, "teampkready", null);
            tell(pk, "teampkstart", RoomApi.map("id", pk.id, "time", String.valueOf(time), "pk_type", pk.type,
                    "left_roomnumber", left.number, "right_roomnumber", right.number, "userinfo", users(pk)));
            tell(pk, "teampkvalue", value(pk));
            api.broadcast(left, "micstatus", api.micStatus(left));
            api.broadcast(right, "micstatus", api.micStatus(right));
            fightFor(pk, time * 1000L);
            return ApiServer.ok(pk.id);
        }
    }

    private void fightFor(final TeamPk pk, long millis) {
        if (pk.next != null) {
            pk.next.cancel(false);
        }
        pk.endAt = System.currentTimeMillis() + millis;
        pk.next = RoomApi.TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (api) {
                    endTeamPk(pk);
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** An anchor finished the fight of his room's team PK. */
    void finish(RoomApi.Room room) {
        TeamPk pk = teamPks.get(room);
        if (pk != null) {
            endTeamPk(pk);
        }
    }

    /** The winner is the side with more value: 0 left, 1 right, -1 a draw. */
    private void endTeamPk(final TeamPk pk) {
        if (pk.ended) {
            return;
        }
        pk.ended = true;
        pk.next.cancel(false);
        int winner = pk.leftValue > pk.rightValue ? 0 : pk.rightValue > pk.leftValue ? 1 : -1;
        tell(pk, "teampkend", RoomApi.map("time", pk.showtime, "pk_type", pk.type, "winner", winner,
                "left_roomnumber", pk.left.number, "right_roomnumber", pk.right.number, "userinfo", users(pk)));
        pk.next = RoomApi.TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (api) {
                    teamPks.remove(pk.left);
                    teamPks.remove(pk.right);
                    tell(pk, "teampkover", null);
                    api.broadcast(pk.left, "micstatus", api.micStatus(pk.left));
                    api.broadcast(pk.right, "micstatus", api.micStatus(pk.right));
                }
            }
        }, pk.showtime, TimeUnit.SECONDS);
    }

    private Map<String, Object> value(TeamPk pk) {
        return RoomApi.map("leftvalue", String.valueOf(pk.leftValue), "rightvalue", String.valueOf(pk.rightValue));
    }

    /** The PK seat of seat s of room: -1 when it is not in a team PK or the seat takes no part. */
    int pkSeat(RoomApi.Room room, int s) {
        TeamPk pk = teamPks.get(room);
        return pk == null || s > 3 ? -1 : (s < 2 ? s : s + 2) + (room == pk.left ? 0 : 2);
    }

    /** The seat users of both rooms by PK seat. */
    private List<Map<String, Object>> users(TeamPk pk) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (int p = 0; p < RoomApi.SEATS; p++) {
            State.User u = (p % 4 < 2 ? pk.left : pk.right).seats[p / 4 * 2 + p % 2];
            users.add(u == null ? RoomApi.map("userid", "") : api.user(u));
        }
        return users;
    }

    /** In a team PK the seats of a room are both teams' by PK seat; null when it is in none. */
    Map<String, Object> micStatus(RoomApi.Room room) {
        TeamPk pk = teamPks.get(room);
        if (pk == null) {
            return null;
        }
        List<String> status = new ArrayList<>();
        for (int p = 0; p < RoomApi.SEATS; p++) {
            RoomApi.Room r = p % 4 < 2 ? pk.left : pk.right;
            int s = p / 4 * 2 + p % 2;
            status.add(r.seats[s] != null && r.micOn[s] ? "1" : "-1");
        }
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (State.User u : room.applies) {
            waiting.add(api.user(u));
        }
        return RoomApi.map("users", users(pk), "waitusers", waiting, "status", status);
    }

    /**
     * The mic of seat s was opened (type "micon") or closed ("micoff"): its room hears the seat and
     * its user's number, and in a team PK so does the other room, with the PK seat.
     */
    void mic(RoomApi.Room room, int s, String type) {
        TeamPk pk = teamPks.get(room);
        int p = pkSeat(room, s);
        Map<String, Object> data = RoomApi.map("mic", String.valueOf(p < 0 ? s : p), "usernumber", room.seats[s].haoma);
        if (pk != null) {
            tell(pk, type, data);
        } else {
            api.broadcast(room, type, data);
        }
    }

    private void tell(TeamPk pk, String type, Object data) {
        api.broadcast(pk.left, type, data);
        api.broadcast(pk.right, type, data);
    }

    // ---------------------------------------------------------------- dating round

    Object startMarry(String number, int time, int showtime) {
        synchronized (api) {
            RoomApi.Room room = api.rooms.get(number);
            if (!free(room)) {
                return ApiServer.error("400", "房间不在直播或正忙");
            }
            final Marry marry = new Marry();
            marry.room = room;
            marry.showtime = showtime;
            marries.put(room, marry);
            api.broadcast(room, "marryready", null);
            // the board takes its seat users while the round gets ready
            api.broadcast(room, "micstatus", api.micStatus(room));
            api.broadcast(room, "marrystart", null);
            marry.next = RoomApi.TIMER.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (api) {
                        result(marry);
                    }
                }
            }, time, TimeUnit.SECONDS);
            return ApiServer.ok("");
        }
    }

    /** The choosing is over: the result and the mvp, then the end, then over. */
    private void result(final Marry marry) {
        if (marry.chosen) {
            return;
        }
        marry.chosen = true;
        marry.next.cancel(false);
        api.broadcast(marry.room, "marryresult", RoomApi.map());
        api.broadcast(marry.room, "marrymvp", RoomApi.map("mvps", api.topUsers(marry.senders)));
        marry.next = RoomApi.TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (api) {
                    api.broadcast(marry.room, "marryend", RoomApi.map());
                    marry.next = RoomApi.TIMER.schedule(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (api) {
                                over(marry);
                            }
                        }
                    }, marry.showtime, TimeUnit.SECONDS);
                }
            }
        }, marry.showtime, TimeUnit.SECONDS);
    }

    /** The round is over and the room ready again. */
    private void over(Marry marry) {
        marries.remove(marry.room);
        api.broadcast(marry.room, "marryover", null);
        api.broadcast(marry.room, "roomready", null);
    }

    /** A seat user chooses the user of another seat; the one chosen hears the chooser's mic number. */
    private void choose(RoomApi.Member m, String userid) {
        Marry marry = marries.get(m.room);
        RoomApi.Room room = m.room;
        int seat = seatOf(room, m.user.id);
        int chosen = seatOf(room, userid);
        if (marry == null || marry.chosen || seat < 0 || chosen < 0 || chosen == seat) {
            api.alert(m, "无法选择");
            return;
        }
        marry.choices.put(seat, chosen);
        List<Boolean> statuses = new ArrayList<>();
        int seated = 0;
        for (int i = 0; i < RoomApi.SEATS; i++) {
            statuses.add(marry.choices.containsKey(i));
            seated += room.seats[i] == null ? 0 : 1;
        }
        api.broadcast(room, "marrychooser", statuses);
        for (RoomApi.Member member : room.members) {
            if (member.user == room.seats[chosen]) {
                api.put(member, "marrylover", RoomApi.map("mic_no", String.valueOf(seat + 1)));
            }
        }
        if (marry.choices.size() >= seated) {
            result(marry);
        }
    }

    private int seatOf(RoomApi.Room room, String userid) {
        for (int i = 0; i < RoomApi.SEATS; i++) {
            if (room.seats[i] != null && room.seats[i].id.equals(userid)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- three-way PK

    /**
     * Room roomnumber, in a running two-way PK, invites the live room three: its anchor is asked
     * as for a PK, with pk_type 3 and the PK's minutes. He accepts by asking roomnumber for a PK
     * (joinThreePk); he refuses as he refuses a PK.
     */
    Object inviteThreePk(String number, String threeNumber) {
        synchronized (api) {
            RoomApi.Room room = api.rooms.get(number);
            RoomApi.Room three = api.rooms.get(threeNumber);
            RoomApi.Pk pk = room == null ? null : room.pk;
            if (pk == null || pk.ended || pk.three != null) {
                return ApiServer.error("400", "房间不在两人PK中");
            }
            if (!free(three)) {
                return ApiServer.error("400", "房间不在直播或正忙");
            }
            three.pkAsker = room.number;
            three.pkAskTime = String.valueOf(pk.seconds / 60);
            threeInvites.put(three, pk);
            api.put(api.member(three, three.anchor), "pkapply", RoomApi.map("from", room.number, "to", three.number,
                    "from_id", room.anchor.id, "from_nickname", room.anchor.nickname, "to_nickname", three.anchor.nickname,
                    "from_update_avatar_time", room.anchor.update_avatar_time, "time", three.pkAskTime, "pk_type", 3));
            return ApiServer.ok(pk.id);
        }
    }

    /**
     * The anchor of room me asks room target for a PK: when target invited him into its running
     * PK, that PK gives way to a three-way PK of the same minutes, and true.
     */
    boolean joinThreePk(RoomApi.Room me, RoomApi.Room target) {
        RoomApi.Pk pk = threeInvites.remove(me);
        if (pk == null || target.pk != pk || pk.ended || pk.three != null || me.pk != null
                || !target.number.equals(me.pkAsker)) {
            return false;
        }
        pk.next.cancel(false);
        api.startPk(pk.from, pk.to, me, me.pkAskTime);
        return true;
    }

    // ---------------------------------------------------------------- the room's host

    /** The member of live room number whose user number is usernumber is its host; the room hears who he is. */
    Object nameHost(String number, String usernumber, String baseUrl) {
        synchronized (api) {
            RoomApi.Room room = api.rooms.get(number);
            if (room == null || !room.live) {
                return ApiServer.error("400", "房间不在直播");
            }
            for (RoomApi.Member m : room.members) {
                if (m.user.haoma.equals(usernumber)) {
                    hosts.put(room, RoomApi.map("userid", m.user.id, "nickname", m.user.nickname,
                            "avatar", baseUrl + "upload/avatar/" + m.user.id + ".jpg?" + m.user.update_avatar_time));
                    lastHosts.put(room, m.user.id);
                    api.broadcast(room, "zhuchi", hosts.get(room));
                    return ApiServer.ok("");
                }
            }
            return ApiServer.error("400", "该用户不在房间中");
        }
    }

    /** The host of room, null when it has none. */
    Map<String, Object> host(RoomApi.Room room) {
        return hosts.get(room);
    }

    boolean isHost(RoomApi.Member m) {
        return hosts.containsKey(m.room) && m.user.id.equals(hosts.get(m.room).get("userid"));
    }

    /** The host on a seat hears where to push his stream. */
    void seated(RoomApi.Member m) {
        if (isHost(m) && seatOf(m.room, m.user.id) >= 0) {
            api.put(m, "zhuchipush", "rtmp://127.0.0.1/live/" + m.room.number + "_" + m.user.haoma);
        }
    }

    /**
     * The host left his seat, or the room (left): he is host no more. The host last named leaving,
     * on his seat or after stepping down from it, ends a dating round.
     */
    void stepDown(RoomApi.Member m, boolean left) {
        if (isHost(m)) {
            hosts.remove(m.room);
            api.broadcast(m.room, "zhuchixiamai", null);
        }
        Marry marry = marries.get(m.room);
        if (left && marry != null && m.user.id.equals(lastHosts.get(m.room))) {
            marry.next.cancel(false);
            over(marry);
        }
    }

    // ---------------------------------------------------------------- from RoomApi

    /** A gift in room counts for its side of a team PK, or for its seat user in a dating round. */
    void gift(RoomApi.Room room, State.User from, State.User to, long cost) {
        TeamPk pk = teamPks.get(room);
        Marry marry = marries.get(room);
        if (pk != null && !pk.ended) {
            if (room == pk.left) {
                pk.leftValue += cost;
            } else {
                pk.rightValue += cost;
            }
            tell(pk, "teampkvalue", value(pk));
        }
        int seat = seatOf(room, to.id);
        if (marry != null && !marry.chosen && seat >= 0) {
            marry.values[seat] += cost;
            marry.senders.put(from.id, marry.senders.getOrDefault(from.id, 0L) + cost);
            List<String> values = new ArrayList<>();
            for (long v : marry.values) {
                values.add(String.valueOf(v));
            }
            api.broadcast(room, "marryvalue", RoomApi.map("values", values));
        }
    }

    /**
     * The plays' room commands: "love" (a user id) chooses in a dating round; in a team PK
     * "timeapply" (seconds) asks the other room for more time and "timeadd" ("1" or "0") answers.
     * False for other commands.
     */
    boolean command(RoomApi.Member m, String cmd, String content) {
        TeamPk pk = teamPks.get(m.room);
        if ("love".equals(cmd)) {
            choose(m, content);
        } else if (pk == null || pk.ended || !("timeapply".equals(cmd) || "timeadd".equals(cmd))) {
            return false;
        } else if ("timeapply".equals(cmd)) {
            pk.asker = m.room;
            pk.askTime = seconds(content, 60);
            api.broadcast(m.room == pk.left ? pk.right : pk.left, "pktimeadd",
                    RoomApi.map("from", m.room.number, "time", String.valueOf(pk.askTime)));
        } else if (pk.asker != null && pk.asker != m.room) {
            if ("1".equals(content)) {
                fightFor(pk, pk.endAt - System.currentTimeMillis() + pk.askTime * 1000L);
                tell(pk, "teampktime", RoomApi.map("newtime", String.valueOf((pk.endAt - System.currentTimeMillis() + 999) / 1000)));
            }
            pk.asker = null;
        }
        return true;
    }
}
