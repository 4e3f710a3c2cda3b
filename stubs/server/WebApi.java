// Stands in for the API server's web pages (the app's H5 pages, game pages, QR codes), its game
// list, the PK ranks, and the art it serves for them.
package server;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Pages are HTML whose script talks to the app's "liveapp" object: liveapp.call(JSON action),
 * liveapp.shareInfo(url, title, des), liveapp.close(); links "liveapp://..." are the app's own.
 * Each page's actions are written as lines A["name"] = {json}; act('name') sends one.
 */
public class WebApi {

    public static class Game {
        public String gameid;
        public String name;
        public String fullscreen;
        public String height;
        public String touch_height;
    }

    /** Games and PK wins; kept in State.web. */
    public static class Store {
        private final List<Game> games = new ArrayList<>();
        private final Map<String, Integer> pkWins = new HashMap<>();

        public synchronized Game addGame(String name, boolean fullscreen, int height, int touchHeight) {
            Game game = new Game();
            game.gameid = String.valueOf(games.size() + 1);
            game.name = name;
            game.fullscreen = fullscreen ? "1" : "0";
            game.height = String.valueOf(height);
            game.touch_height = String.valueOf(touchHeight);
            games.add(game);
            return game;
        }

        public synchronized List<Game> games() {
            return new ArrayList<>(games);
        }

        public synchronized Game game(String id) {
            for (Game game : games) {
                if (game.gameid.equals(id)) {
                    return game;
                }
            }
            return null;
        }

        /** A PK the user won; the room server records them. */
        public synchronized void addPkWin(String userid) {
            pkWins.merge(userid, 1, Integer::sum);
        }

        public synchronized int pkWins(String userid) {
            return pkWins.getOrDefault(userid, 0);
        }
    }

    static void demo(State state) {
        state.web.addGame("幸运转盘", false, 360, 300);
        state.web.addGame("猜拳", false, 320, 280);
        state.web.addGame("大富翁", true, 0, 0);
        state.web.addGame("砸金蛋", false, 360, 320);
    }

    static void register(ApiServer server) {
        server.route("v5/game", WebApi::games);
        server.route("v5/user/pklevel", WebApi::pkLevel);
        server.route("iumobile/h5/", WebApi::page);
        server.route("iumobile/game/", WebApi::gamePage);
        server.route("iumobile/h5/qrcode.php", call -> png(Qr.encode(call.param("text"))));
        for (String dir : new String[]{"upload/emoji/", "upload/game/", "upload/pklevel/", "upload/share/", "upload/tip/"}) {
            server.route(dir, WebApi::art);
        }
    }

    /** The games a room can open; roomnumber2 is the room. */
    static Object games(ApiServer.Call call) {
        if (call.param("roomnumber2").isEmpty()) {
            return ApiServer.error("400", "没有房间号");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Game game : call.state.web.games()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gameid", game.gameid);
            item.put("name", game.name);
            item.put("icon", call.baseUrl() + "upload/game/" + game.gameid + ".png");
            item.put("url", call.baseUrl() + "iumobile/game/" + game.gameid + ".php");
            item.put("fullscreen", game.fullscreen);
            item.put("height", game.height);
            item.put("touch_height", game.touch_height);
            data.add(item);
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    /** Rank by PK wins: none below 1, then 1 (1-9), 2 (10-49), 3 (50 and more). */
    static Object pkLevel(ApiServer.Call call) {
        State.User user = call.state.userByNumber(call.param("usernumber"));
        if (user == null) {
            return ApiServer.error("404", "用户不存在");
        }
        int wins = call.state.web.pkWins(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        String level = wins >= 50 ? "3" : wins >= 10 ? "2" : wins >= 1 ? "1" : "";
        data.put("level", level);
        data.put("level_img", level.isEmpty() ? "" : "upload/pklevel/" + level + ".png");
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    static Object page(ApiServer.Call call) throws IOException {
        String name = call.path.substring("iumobile/h5/".length());
        State.User user = call.user();
        StringBuilder body = new StringBuilder();
        Map<String, Map<String, String>> actions = new LinkedHashMap<>();
        String title;
        if (name.equals("invite.php")) {
            title = "邀请好友";
            if (user == null) {
                return html(title, "<p>请先登录</p>", actions, "");
            }
            String link = call.baseUrl() + "iumobile/h5/register.php?invite=" + user.haoma;
            String des = user.nickname + "邀请你来看直播";
            actions.put("invite", map("action", "invite", "share_title", title, "share_address", link, "share_content", des));
            actions.put("extension_code", map("action", "extension_code", "share_url_str", link,
                    "share_url", call.baseUrl() + "iumobile/h5/qrcode.php?text=" + URLEncoder.encode(link, "UTF-8"),
                    "share_page_bg", call.baseUrl() + "upload/share/invite_bg.png", "page_bg_w", "600", "page_bg_h", "900",
                    "page_qr_w", "240", "page_qr_h", "240", "left", "180", "top", "560"));
            actions.put("toPersonDetail", map("action", "toPersonDetail", "userid", user.id));
            body.append("<p>").append(esc(user.nickname)).append("的邀请码：").append(user.haoma).append("</p>")
                    .append("<p><a href=\"liveapp://userinfo?userid=").append(user.id).append("\">我的主页</a></p>");
            return html(title, body.toString(), actions, "liveapp.shareInfo(" + js(link) + ", " + js(title) + ", " + js(des) + ");");
        } else if (name.equals("tip.php")) {
            title = "活动";
            body.append("<p>今晚八点，主播PK赛开战，赢取限定座驾！</p><p><a href=\"liveapp://close\">知道了</a></p>");
            return html(title, body.toString(), actions, "liveapp.share();");
        } else if (name.equals("rules.php")) {
            title = "直播规范";
            body.append("<p>文明直播，绿色互动，严禁任何违规内容。</p>");
            return html(title, body.toString(), actions, "");
        } else if (name.equals("priceset_help.php")) {
            title = "定价说明";
            body.append("<p>一对一视频按分钟计费，价格由主播设置，收入按平台比例结算。</p>");
            return html(title, body.toString(), actions, "");
        }
        return null;
    }

    /** The page a room shows for a game, for the player and room in the query. */
    static Object gamePage(ApiServer.Call call) {
        String id = call.path.substring("iumobile/game/".length()).replace(".php", "");
        Game game = call.state.web.game(id);
        State.User user = call.user();
        if (game == null) {
            return null;
        }
        String who = user == null ? "游客" : user.nickname;
        return html(game.name, "<p>" + esc(who) + " 在房间 " + esc(call.param("roomnumber")) + " 玩" + esc(game.name) + "</p>",
                new LinkedHashMap<>(), "");
    }

    /** A stored file, else a plain picture of the name's colour. */
    static Object art(ApiServer.Call call) throws IOException {
        byte[] file = call.state.file(call.path);
        if (file != null) {
            return file;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = call.path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    static String html(String title, String body, Map<String, Map<String, String>> actions, String share) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title><script>\nvar A = {};\n");
        Gson gson = new Gson();
        for (Map.Entry<String, Map<String, String>> e : actions.entrySet()) {
            page.append("A[\"").append(e.getKey()).append("\"] = ").append(gson.toJson(e.getValue())).append(";\n");
        }
        page.append("function act(k) { liveapp.call(JSON.stringify(A[k])); }\n")
                .append("function fromAppGetShare() { ").append(share).append(" }\n</script></head><body>")
                .append(body);
        for (String key : actions.keySet()) {
            page.append("<button onclick=\"act('").append(key).append("')\">").append(key).append("</button>");
        }
        return page.append("<button onclick=\"liveapp.close()\">关闭</button></body></html>").toString();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String s) {
        return new Gson().toJson(s);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
