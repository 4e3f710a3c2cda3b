// Stands in for the API server's gift endpoints (gift list and icons, bag, gifts a user received) and the
// user relations the user card uses (unfollow, report).
package server;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Gift zips are files of the State under "upload/gift/<filename>.zip"; a gift's icon
 * ("upload/gift/<id>.png") is computed when no file is stored for it.
 * Each State has its own Store; its methods are synchronized (routes run on several threads).
 */
public class GiftApi {
    private static final Map<State, Store> stores = new WeakHashMap<>();

    public static synchronized Store of(State state) {
        Store store = stores.get(state);
        if (store == null) {
            store = new Store();
            stores.put(state, store);
        }
        return store;
    }

    /**
     * The start command's gifts: two categories, the red pack (the panel knows it by its name 红包),
     * a path gift and a luxury gift with its animation zip; the demo viewer's car, with its zip, and
     * a few gifts in his bag.
     */
    static void demo(State state) {
        Store store = of(state);
        store.addCate("1", "热门");
        store.addCate("2", "豪华");
        String[][] gifts = {{"1", "玫瑰", "1", "1"}, {"2", "棒棒糖", "10", "1"}, {"3", "爱心", "50", "1"},
                {"4", "跑车", "1000", "2"}, {"5", "火箭", "5000", "2"}, {"6", "城堡", "10000", "2"},
                {"7", "红包", "1", "1"}, {"8", "涂鸦", "1", "1"}};
        for (String[] g : gifts) {
            store.addGift(g[0], g[1], g[2], g[3]);
        }
        store.gift("8").gifttype = "tuya";
        store.gift("6").giftflash = "gift_6.svga";
        putZip(state, store.gift("6").filename, "{\"version\":\"1\",\"mode\":\"svga\",\"repeat\":1}",
                Collections.singletonMap("gift_6.svga", "svga of 城堡".getBytes(StandardCharsets.UTF_8)));
        State.User viewer = state.userByToken("demo-token");
        viewer.car = store.addCar("豪车", "101", "兰博基尼");
        putZip(state, viewer.car.filename, "{\"version\":\"1\",\"mode\":\"svga\",\"repeat\":1}",
                Collections.singletonMap(viewer.car.filename + ".svga", "svga of 兰博基尼".getBytes(StandardCharsets.UTF_8)));
        store.addToBag(viewer.id, "1", 10);
        store.addToBag(viewer.id, "2", 5);
        store.addToBag(viewer.id, "3", 2);
    }

    /**
     * A gift animation zip as LuxGiftView reads it, config.ini (configJson) and the files, encrypted
     * with the password of new gifts; stored as "upload/gift/<filename>.zip".
     */
    public static void putZip(State state, String filename, String configJson, Map<String, byte[]> files) {
        try {
            File file = File.createTempFile(filename, ".zip");
            file.delete();
            try (ZipFile zip = new ZipFile(file, "<ZIP_PASSWORD>".toCharArray())) {
                ZipParameters params = new ZipParameters();
                params.setEncryptFiles(true);
                params.setEncryptionMethod(EncryptionMethod.AES);
                params.setFileNameInZip("config.ini");
                zip.addStream(new ByteArrayInputStream(configJson.getBytes(StandardCharsets.UTF_8)), params);
                for (Map.Entry<String, byte[]> e : files.entrySet()) {
                    params.setFileNameInZip(e.getKey());
                    zip.addStream(new ByteArrayInputStream(e.getValue()), params);
                }
            }
            state.putFile("upload/gift/" + filename + ".zip", Files.readAllBytes(file.toPath()));
            file.delete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A file under upload/gift/ (a zip), or else a listed gift's icon: a placeholder as the other art. */
    static Object giftFile(ApiServer.Call call) throws IOException {
        Gift gift = of(call.state).gift(call.path.replaceAll(".*/|\\.png$", ""));
        return gift != null && call.path.equals(gift.icon) ? WebApi.art(call) : call.state.file(call.path);
    }

    static void register(ApiServer server) {
        server.route("upload/gift/", GiftApi::giftFile);
        server.route("v5/gift/list", GiftApi::list);
        server.route("v5/user/backpack/list", GiftApi::backpack);
        server.route("v5/user/giftlist", GiftApi::received);
        server.route("v5/user/unfollow", GiftApi::unfollow);
        server.route("v5/user/report", GiftApi::report);
    }

    public static class Gift {
        public String id;
        public String name;
        public String icon;
        public String intr = "";
        public String price;
        public String giftcateid;
        public String gifttype = "";
        public String filename;
        // the animation a luxury gift plays ("gift_5.svga", ".mp4", ".swf"); "" for a plain gift
        public String giftflash = "";
        public String uptime = "1";
        public String newpwd = "1";
        public String tag = "";
        public String tag_bg_color = "";
    }

    public static class Cate {
        public String giftcateid;
        public String catename;
    }

    public static class Car {
        public String id;
        public String name;
        public String filename;
        public String uptime = "1";
        public String newpwd = "1";
    }

    public static class CarGroup {
        public String name;
        public List<Car> horses = new ArrayList<>();
    }

    public static class Store {
        private final List<Gift> gifts = new ArrayList<>();
        private final List<Cate> cates = new ArrayList<>();
        private final List<CarGroup> cars = new ArrayList<>();
        private final Map<String, Map<String, Integer>> bags = new HashMap<>();
        private final Map<String, Map<String, Integer>> received = new HashMap<>();
        private final Map<String, Set<String>> follows = new HashMap<>();
        private final List<String> reports = new ArrayList<>();

        public synchronized Cate addCate(String id, String name) {
            Cate cate = new Cate();
            cate.giftcateid = id;
            cate.catename = name;
            cates.add(cate);
            return cate;
        }

        public synchronized Gift addGift(String id, String name, String price, String cateId) {
            Gift gift = new Gift();
            gift.id = id;
            gift.name = name;
            gift.price = price;
            gift.giftcateid = cateId;
            gift.filename = "gift_" + id;
            gift.icon = "upload/gift/" + id + ".png";
            gifts.add(gift);
            return gift;
        }

        public synchronized Gift gift(String id) {
            for (Gift gift : gifts) {
                if (gift.id.equals(id)) {
                    return gift;
                }
            }
            return null;
        }

        /** A car in the group named group, made on first use; its zip is "upload/gift/car_<id>.zip". */
        public synchronized Car addCar(String group, String id, String name) {
            CarGroup carGroup = null;
            for (CarGroup g : cars) {
                carGroup = g.name.equals(group) ? g : carGroup;
            }
            if (carGroup == null) {
                carGroup = new CarGroup();
                carGroup.name = group;
                cars.add(carGroup);
            }
            Car car = new Car();
            car.id = id;
            car.name = name;
            car.filename = "car_" + id;
            carGroup.horses.add(car);
            return car;
        }

        /** Puts count more of the gift in the user's bag (a negative count takes them out). */
        public synchronized void addToBag(String userid, String giftid, int count) {
            add(bags, userid, giftid, count);
        }

        public synchronized void receive(String userid, String giftid, int count) {
            add(received, userid, giftid, count);
        }

        /** How many gifts userid received. */
        public synchronized int receivedCount(String userid) {
            int n = 0;
            for (int count : received.getOrDefault(userid, new HashMap<>()).values()) {
                n += count;
            }
            return n;
        }

        /** Takes count of the gift out of the user's bag; false when he holds fewer. */
        public synchronized boolean takeFromBag(String userid, String giftid, int count) {
            Integer n = bags.getOrDefault(userid, new HashMap<>()).get(giftid);
            if (n == null || n < count) {
                return false;
            }
            add(bags, userid, giftid, -count);
            return true;
        }

        public synchronized void follow(String userid, String touid) {
            follows.computeIfAbsent(userid, k -> new HashSet<>()).add(touid);
        }

        public synchronized boolean follows(String userid, String touid) {
            Set<String> set = follows.get(userid);
            return set != null && set.contains(touid);
        }

        synchronized int fans(String userid) {
            int n = 0;
            for (Set<String> set : follows.values()) {
                n += set.contains(userid) ? 1 : 0;
            }
            return n;
        }

        private static void add(Map<String, Map<String, Integer>> map, String userid, String giftid, int count) {
            Map<String, Integer> items = map.computeIfAbsent(userid, k -> new LinkedHashMap<>());
            int n = items.getOrDefault(giftid, 0) + count;
            if (n > 0) {
                items.put(giftid, n);
            } else {
                items.remove(giftid);
            }
        }
    }

    static Object list(ApiServer.Call call) {
        Store store = of(call.state);
        Map<String, Object> reply = ApiServer.ok("");
        synchronized (store) {
            reply.put("data", new ArrayList<>(store.gifts));
            reply.put("cate", new ArrayList<>(store.cates));
            reply.put("zuojia", new ArrayList<>(store.cars));
        }
        return reply;
    }

    static Object backpack(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        Store store = of(call.state);
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (store) {
            Map<String, Integer> bag = store.bags.get(user.id);
            if (bag != null) {
                for (Map.Entry<String, Integer> e : bag.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("item", store.gift(e.getKey()));
                    item.put("item_num", String.valueOf(e.getValue()));
                    items.add(item);
                }
            }
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", items);
        return reply;
    }

    /** The kinds of gifts the user received, most received first, and how many in all. */
    static Object received(ApiServer.Call call) {
        Store store = of(call.state);
        List<Gift> kinds = new ArrayList<>();
        int count = 0;
        synchronized (store) {
            Map<String, Integer> items = store.received.getOrDefault(call.param("id"), new HashMap<>());
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(items.entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> e : entries) {
                kinds.add(store.gift(e.getKey()));
                count += e.getValue();
            }
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("count", count);
        reply.put("data", kinds);
        return reply;
    }

    static Object unfollow(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        Store store = of(call.state);
        synchronized (store) {
            Set<String> set = store.follows.get(user.id);
            if (set == null || !set.remove(call.param("touid"))) {
                return ApiServer.error("400", "未关注该用户");
            }
        }
        return ApiServer.ok("已取消关注");
    }

    static Object report(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        if (call.state.user(call.param("touid")) == null) {
            return ApiServer.error("404", "用户不存在");
        }
        Store store = of(call.state);
        synchronized (store) {
            store.reports.add(user.id + ">" + call.param("touid"));
        }
        return ApiServer.ok("举报成功");
    }

    /** What v5/user/info (UserApi) adds: the asking user's follow of the user and the user's counts. */
    static void follows(ApiServer.Call call, Map<String, Object> user) {
        String id = (String) user.get("id");
        State.User self = call.user();
        Store store = of(call.state);
        synchronized (store) {
            Set<String> mine = store.follows.get(id);
            user.put("is_follow", self != null && store.follows(self.id, id) ? "1" : "0");
            user.put("fans_num", store.fans(id));
            user.put("follow_num", mine == null ? 0 : mine.size());
        }
    }
}
