// Stands in for the API server's clan (jiazu) endpoints.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Clan list, detail, join and quit. Join adds the asking user to the clan, quit removes him; a
 * user is in one clan at most and the owner cannot quit his own.
 */
class ClanApi {

    static void register(ApiServer server) {
        server.route("v5/clan_list", ClanApi::list);
        server.route("v5/clan_detail", ClanApi::detail);
        server.route("ajax/applyjoinclan.php", ClanApi::join);
        server.route("ajax/applyquitclan.php", ClanApi::quit);
    }

    /** page counts from 1; num clans a page, at most 100. */
    static Object list(ApiServer.Call call) {
        int page;
        int num;
        try {
            page = Integer.parseInt(call.param("page"));
            num = Integer.parseInt(call.param("num"));
        } catch (NumberFormatException e) {
            return ApiServer.error("400", "参数错误");
        }
        if (page < 1 || num < 1 || num > 100) {
            return ApiServer.error("400", "参数错误");
        }
        List<State.Clan> clans = call.state.clans();
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * num; i < clans.size() && i < page * num; i++) {
            data.add(item(call.state, clans.get(i)));
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    static Object detail(ApiServer.Call call) {
        State.Clan clan = call.state.clan(call.param("id"));
        if (clan == null) {
            return ApiServer.error("404", "家族不存在");
        }
        Map<String, Object> data = item(call.state, clan);
        List<Object> members = new ArrayList<>();
        synchronized (call.state) {
            for (String id : clan.members) {
                members.add(UserApi.info(call.state.user(id), false));
            }
        }
        State.User self = call.user();
        data.put("summary", clan.summary);
        data.put("is_member", self != null && contains(call.state, clan, self.id) ? "1" : "0");
        data.put("members", members);
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    static Object join(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        State.Clan clan = call.state.clan(call.param("clanid"));
        if (clan == null) {
            return ApiServer.error("404", "家族不存在");
        }
        synchronized (call.state) {
            State.Clan current = call.state.clanOf(user.id);
            if (current == clan) {
                return ApiServer.error("409", "你已经是该家族成员");
            }
            if (current != null) {
                return ApiServer.error("409", "你已加入其他家族");
            }
            clan.members.add(user.id);
        }
        return ApiServer.ok("已加入" + clan.name);
    }

    static Object quit(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        State.Clan clan = call.state.clan(call.param("clanid"));
        if (clan == null) {
            return ApiServer.error("404", "家族不存在");
        }
        synchronized (call.state) {
            if (!clan.members.contains(user.id)) {
                return ApiServer.error("409", "你不是该家族成员");
            }
            if (clan.ownerId.equals(user.id)) {
                return ApiServer.error("409", "族长不能退出家族");
            }
            clan.members.remove(user.id);
        }
        return ApiServer.ok("已退出" + clan.name);
    }

    private static boolean contains(State state, State.Clan clan, String userid) {
        synchronized (state) {
            return clan.members.contains(userid);
        }
    }

    private static Map<String, Object> item(State state, State.Clan clan) {
        Map<String, Object> item = new LinkedHashMap<>();
        State.User owner = state.user(clan.ownerId);
        item.put("id", clan.id);
        item.put("name", clan.name);
        item.put("icon", "upload/clan/" + clan.id + ".png");
        item.put("userid", clan.ownerId);
        item.put("nickname", owner == null ? "" : owner.nickname);
        synchronized (state) {
            item.put("member_num", clan.members.size());
        }
        return item;
    }
}
