// Stands in for the API server's home page endpoints: the live lists (hot, secondary, by tag,
// noble), the hot tags, the banner ads with their notice, and the laba messages.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists are pages of offset and num (1..100). Hot: most online first. Secondary (tag "1"): the
 * newest lives first. A tag: its lives, most online first. Noble: anchors with a noble level,
 * highest first.
 */
public class HotApi {

    public static class Live {
        public String userid;
        public String title;
        public int online;
        public int guizhu;
        public long start;
        public final List<String> tags = new ArrayList<>();
    }

    public static class Tag {
        public String id;
        public String name;
        public int tag_type;
    }

    public static class Adv {
        public String id;
        public String title;
        public String pic;
        public String url;
        public String position;
    }

    public static class Laba {
        public String userid;
        public String content;
        public String roomnumber;
        public long addtime;
    }

    /** The lives on air and the home page's data; kept in State.hot. */
    public static class Store {
        private final List<Live> lives = new ArrayList<>();
        private final List<Tag> tags = new ArrayList<>();
        private final List<Adv> advs = new ArrayList<>();
        private final List<Laba> labas = new ArrayList<>();
        private String notice = "";
        private String noticeurl = "";
        private long seq;

        /** A user goes live (again: his old live ends). */
        public synchronized Live addLive(State.User anchor, String title, int online, String... tagIds) {
            endLive(anchor.id);
            Live live = new Live();
            live.userid = anchor.id;
            live.title = title;
            live.online = online;
            live.start = ++seq;
            for (String id : tagIds) {
                live.tags.add(id);
            }
            lives.add(live);
            return live;
        }

        public synchronized void endLive(String userid) {
            lives.removeIf(live -> live.userid.equals(userid));
        }

        public synchronized Tag addTag(String id, String name, int tagType) {
            Tag tag = new Tag();
            tag.id = id;
            tag.name = name;
            tag.tag_type = tagType;
            tags.add(tag);
            return tag;
        }

        public synchronized Adv addAdv(String title, String url, String position) {
            Adv adv = new Adv();
            adv.id = String.valueOf(advs.size() + 1);
            adv.title = title;
            adv.pic = "upload/adv/" + adv.id + ".jpg";
            adv.url = url;
            adv.position = position;
            advs.add(adv);
            return adv;
        }

        public synchronized void setNotice(String notice, String noticeurl) {
            this.notice = notice;
            this.noticeurl = noticeurl;
        }

        /** roomnumber: the room the message was sent from ("" outside rooms). */
        public synchronized Laba addLaba(State.User user, String content, String roomnumber) {
            Laba laba = new Laba();
            laba.userid = user.id;
            laba.content = content;
            laba.roomnumber = roomnumber;
            laba.addtime = ++seq;
            labas.add(laba);
            return laba;
        }

        synchronized List<Live> lives(String tagid) {
            List<Live> list = new ArrayList<>();
            for (Live live : lives) {
                if ("0".equals(tagid) || "1".equals(tagid) || live.tags.contains(tagid)) {
                    list.add(live);
                }
            }
            if ("1".equals(tagid)) {
                list.sort(Comparator.comparingLong((Live live) -> live.start).reversed());
            } else {
                list.sort(Comparator.comparingInt((Live live) -> live.online).reversed());
            }
            return list;
        }

        synchronized List<Live> nobleLives() {
            List<Live> list = new ArrayList<>();
            for (Live live : lives) {
                if (live.guizhu > 0) {
                    list.add(live);
                }
            }
            list.sort(Comparator.comparingInt((Live live) -> live.guizhu).thenComparingInt(live -> live.online).reversed());
            return list;
        }

        synchronized boolean hasTag(String id) {
            for (Tag tag : tags) {
                if (tag.id.equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    static void register(ApiServer server) {
        server.route("v5/live_hot", call -> page(call, call.state.hot.lives("0")));
        server.route("v5/live_secondary", call -> page(call, call.state.hot.lives("1")));
        server.route("v5/live_tag", HotApi::tagLives);
        server.route("v5/live_guizu", call -> page(call, call.state.hot.nobleLives()));
        server.route("v5/hot_tags", HotApi::tags);
        server.route("v5/hot_adv", HotApi::advs);
        server.route("v5/laba_list", HotApi::labas);
    }

    /** The start command's home page: tags, lives, ads, a notice and laba messages. */
    static void demo(State state) {
        Store hot = state.hot;
        hot.addTag("1", "新秀", 2);
        hot.addTag("2", "唱歌", 2);
        hot.addTag("3", "跳舞", 2);
        hot.addTag("4", "聊天", 1);
        String[][] anchors = {{"夏沫", "晚上好", "2"}, {"阿杰", "吉他弹唱", "2"}, {"糖糖", "一起跳舞", "3"},
                {"小北", "随便聊聊", "4"}, {"星星", "新人求关注", "2"}, {"老王", "深夜电台", "4"}};
        for (int i = 0; i < anchors.length; i++) {
            State.User anchor = state.addUser(anchors[i][0], "demo-anchor-" + i);
            anchor.is_verify = "1";
            Live live = hot.addLive(anchor, anchors[i][1], 1000 - i * 130, anchors[i][2]);
            // a listed live is live in the room server too
            RoomApi.of(state).room(anchor.haoma).live = true;
            live.guizhu = i % 3 == 0 ? 3 - i / 3 : 0;
        }
        hot.addAdv("主播PK赛", "iumobile/h5/tip.php", "hot");
        hot.addAdv("直播规范", "iumobile/h5/rules.php", "hot");
        hot.setNotice("文明直播，绿色互动，严禁任何违规内容", "iumobile/h5/rules.php");
        State.User fan = state.userByToken("demo-token");
        hot.addLaba(fan, "欢迎来到直播间！", "");
    }

    static Object tagLives(ApiServer.Call call) {
        String tagid = call.param("tagid");
        if (!"0".equals(tagid) && !"1".equals(tagid) && !call.state.hot.hasTag(tagid)) {
            return ApiServer.error("404", "标签不存在");
        }
        return page(call, call.state.hot.lives(tagid));
    }

    static Object page(ApiServer.Call call, List<Live> lives) {
        int offset;
        int num;
        try {
            offset = Integer.parseInt(call.param("offset"));
            num = Integer.parseInt(call.param("num"));
        } catch (NumberFormatException e) {
            return ApiServer.error("400", "参数错误");
        }
        if (offset < 0 || num < 1 || num > 100) {
            return ApiServer.error("400", "参数错误");
        }
        List<Object> data = new ArrayList<>();
        for (int i = offset; i < lives.size() && i < offset + num; i++) {
            Live live = lives.get(i);
            State.User anchor = call.state.user(live.userid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userid", live.userid);
            item.put("haoma", anchor.haoma);
            item.put("nickname", anchor.nickname);
            item.put("title", live.title);
            item.put("cover", "upload/cover/" + anchor.haoma + ".jpg");
            item.put("online", live.online);
            data.add(item);
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    static Object tags(ApiServer.Call call) {
        Map<String, Object> reply = ApiServer.ok("");
        synchronized (call.state.hot) {
            reply.put("data", new ArrayList<>(call.state.hot.tags));
        }
        return reply;
    }

    static Object advs(ApiServer.Call call) {
        String position = call.param("position").isEmpty() ? "hot" : call.param("position");
        Store hot = call.state.hot;
        List<Object> data = new ArrayList<>();
        Map<String, Object> reply = ApiServer.ok("");
        synchronized (hot) {
            for (Adv adv : hot.advs) {
                if (adv.position.equals(position)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", adv.id);
                    item.put("title", adv.title);
                    item.put("pic", adv.pic);
                    item.put("url", fullUrl(call, adv.url));
                    data.add(item);
                }
            }
            reply.put("data", data);
            reply.put("notice", hot.notice);
            reply.put("noticeurl", fullUrl(call, hot.noticeurl));
        }
        return reply;
    }

    /** A page of this server is sent by its full address: the banner and the notice open it as it is. */
    private static String fullUrl(ApiServer.Call call, String url) {
        return url.isEmpty() || url.contains("://") ? url : call.baseUrl() + url;
    }

    /** The newest num (default 20, at most 50) messages first. */
    static Object labas(ApiServer.Call call) {
        int num;
        try {
            num = call.param("num").isEmpty() ? 20 : Integer.parseInt(call.param("num"));
        } catch (NumberFormatException e) {
            return ApiServer.error("400", "参数错误");
        }
        num = Math.max(1, Math.min(num, 50));
        List<Object> data = new ArrayList<>();
        Store hot = call.state.hot;
        synchronized (hot) {
            for (int i = hot.labas.size() - 1; i >= 0 && data.size() < num; i--) {
                Laba laba = hot.labas.get(i);
                State.User user = call.state.user(laba.userid);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userid", laba.userid);
                item.put("nickname", user == null ? "" : user.nickname);
                item.put("content", laba.content);
                item.put("roomnumber", laba.roomnumber);
                item.put("addtime", laba.addtime);
                data.add(item);
            }
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }
}
