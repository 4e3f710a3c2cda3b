// Stands in for the API server's database: what the stand-in server (ApiServer) keeps in memory.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, clans and stored files. Every method is synchronized: routes run on several threads.
 */
public class State {
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Clan> clans = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextUser = 10001;
    private int nextClan = 1;
    private int nextFile = 1;
    // the home page: lives on air, tags, ads, laba messages
    public final HotApi.Store hot = new HotApi.Store();
    // games and PK ranks
    public final WebApi.Store web = new WebApi.Store();

    public static class User {
        public String id;
        public String haoma;
        public String nickname;
        public String token;
        public String gender = "1";
        public String summary = "";
        public String hometown_city = "";
        public String update_avatar_time = "0";
        public String is_verify = "0";
        public String is_no_play = "0";
        // user level, anchor level, the price of a one-to-one video call
        public String rank_id = "1";
        public String anchor_rank_id = "1";
        public String onetoone_money = "100";
        public long balance;
        public long balance2;
        // the car (座驾) that plays when he enters a room, or null
        public GiftApi.Car car;
        public final List<String> photos = new ArrayList<>();
    }

    public static class Clan {
        public String id;
        public String name;
        public String ownerId;
        public String summary = "";
        public final List<String> members = new ArrayList<>();
    }

    /** The start command's state: one logged-in user and two clans. */
    public static State demo() {
        State state = new State();
        User owner = state.addUser("主播小鹿", "demo-owner-token");
        state.addUser("游客", "demo-token").balance = 1000;
        state.addClan("星河家族", owner.id);
        state.addClan("晚风家族", owner.id);
        HotApi.demo(state);
        ChatApi.demo(state);
        WebApi.demo(state);
        GiftApi.demo(state);
        return state;
    }

    /** The user number (haoma) is the id plus 100000. */
    public synchronized User addUser(String nickname, String token) {
        User user = new User();
        user.id = String.valueOf(nextUser++);
        user.haoma = String.valueOf(Integer.parseInt(user.id) + 100000);
        user.nickname = nickname;
        user.token = token;
        users.put(user.id, user);
        return user;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByNumber(String haoma) {
        for (User user : users.values()) {
            if (user.haoma.equals(haoma)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User user : users.values()) {
            if (user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** The owner is the first member. */
    public synchronized Clan addClan(String name, String ownerId) {
        Clan clan = new Clan();
        clan.id = String.valueOf(nextClan++);
        clan.name = name;
        clan.ownerId = ownerId;
        clan.members.add(ownerId);
        clans.put(clan.id, clan);
        return clan;
    }

    public synchronized Clan clan(String id) {
        return id == null ? null : clans.get(id);
    }

    public synchronized List<Clan> clans() {
        return new ArrayList<>(clans.values());
    }

    /** The clan the user is a member of, or null. */
    public synchronized Clan clanOf(String userid) {
        for (Clan clan : clans.values()) {
            if (clan.members.contains(userid)) {
                return clan;
            }
        }
        return null;
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A new file name under dir, keeping the upload's extension. */
    public synchronized String newFileName(String dir, String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dir + (nextFile++) + (dot < 0 ? "" : filename.substring(dot));
    }
}
