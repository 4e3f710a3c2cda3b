// Stands in for the API server's user endpoints.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User info (by id or by user number) and saving the user's own fields.
 */
class UserApi {

    static void register(ApiServer server) {
        server.route("v5/user/info", UserApi::info);
        server.route("v5/user/save", UserApi::save);
    }

    static Object info(ApiServer.Call call) {
        String id = call.param("id");
        State.User user = id.isEmpty() ? call.state.userByNumber(call.param("usernumber")) : call.state.user(id);
        if (user == null) {
            return ApiServer.error("404", "用户不存在");
        }
        State.User self = call.user();
        Map<String, Object> data = info(user, self == user);
        GiftApi.follows(call, data);
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    static Object save(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        String nickname = call.params.get("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            return ApiServer.error("400", "昵称不能为空");
        }
        synchronized (user) {
            if (nickname != null) {
                user.nickname = nickname.trim();
            }
            user.gender = or(call.params.get("gender"), user.gender);
            user.summary = or(call.params.get("summary"), user.summary);
            user.hometown_city = or(call.params.get("hometown_city"), user.hometown_city);
        }
        return ApiServer.ok("保存成功");
    }

    private static String or(String value, String old) {
        return value == null ? old : value;
    }

    /** Only the asking user sees his own balances. */
    static Map<String, Object> info(State.User user, boolean self) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (user) {
            data.put("id", user.id);
            data.put("userid", user.id);
            data.put("haoma", user.haoma);
            data.put("nickname", user.nickname);
            data.put("gender", user.gender);
            data.put("summary", user.summary);
            data.put("hometown_city", user.hometown_city);
            data.put("update_avatar_time", user.update_avatar_time);
            data.put("is_verify", user.is_verify);
            data.put("is_no_play", user.is_no_play);
            data.put("rank_id", user.rank_id);
            data.put("anchor_rank_id", user.anchor_rank_id);
            data.put("onetoone_money", user.onetoone_money);
            if (self) {
                data.put("balance", String.valueOf(user.balance));
                data.put("balance2", String.valueOf(user.balance2));
                // where his own room's stream is pushed (RoomApi plays it from there)
                data.put("push_video_add", "rtmp://127.0.0.1/live/" + user.haoma);
            }
        }
        return data;
    }
}
