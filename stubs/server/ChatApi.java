// Stands in for the chat relay (the IM server) and the server's chat groups and dispatch orders.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The relay keeps each user's undelivered messages until his long poll (v5/chat/pull) takes them;
 * a message to a group goes to every other member. Groups and orders live here too. One ChatApi
 * per State.
 */
public class ChatApi {
    private static final Map<State, ChatApi> byState = new WeakHashMap<>();
    private static final long POLL_MS = 20000;

    private final State state;
    private final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextMessage = 1;
    private int nextGroup = 1;
    private int nextOrder = 1;

    public static class Group {
        public String id;
        public String name;
        public String ownerId;
        public final List<String> members = new ArrayList<>();
    }

    /** status: "1" waiting for the taker, "3" in service, "4" finished. */
    public static class Order {
        public String id;
        public String buyerId;
        public String takerId;
        public String skill;
        public String price;
        public int num;
        public String status = "1";
    }

    private ChatApi(State state) {
        this.state = state;
    }

    public static ChatApi of(State state) {
        synchronized (byState) {
            ChatApi chat = byState.get(state);
            if (chat == null) {
                chat = new ChatApi(state);
                byState.put(state, chat);
            }
            return chat;
        }
    }

    /** The start command's chat: the first anchor's fans' group with the demo viewer in it, and his order with her. */
    static void demo(State state) {
        State.User viewer = state.userByToken("demo-token");
        State.User anchor = state.userByToken("demo-anchor-0");
        of(state).addGroup(anchor.nickname + "的粉丝团", anchor.id, viewer.id);
        of(state).addOrder(viewer.id, anchor.id, "唱歌", "50", 1);
    }

    static void register(ApiServer server) {
        ChatApi chat = of(server.state);
        server.route("v5/chat/send", chat::send);
        server.route("v5/chat/pull", chat::pull);
        server.route("v5/group/detail", chat::groupDetail);
        server.route("v5/order/info", chat::orderInfo);
        server.route("v5/order/accept", call -> chat.orderStep(call, "1", "3", true));
        server.route("v5/order/finish", call -> chat.orderStep(call, "3", "4", false));
    }

    /** The owner is the first member. */
    public synchronized Group addGroup(String name, String ownerId, String... members) {
        Group group = new Group();
        group.id = String.valueOf(nextGroup++);
        group.name = name;
        group.ownerId = ownerId;
        group.members.add(ownerId);
        group.members.addAll(Arrays.asList(members));
        groups.put(group.id, group);
        return group;
    }

    public synchronized Order addOrder(String buyerId, String takerId, String skill, String price, int num) {
        Order order = new Order();
        order.id = String.valueOf(nextOrder++);
        order.buyerId = buyerId;
        order.takerId = takerId;
        order.skill = skill;
        order.price = price;
        order.num = num;
        orders.put(order.id, order);
        return order;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** The message is every parameter but the addressing and the sender's credentials. */
    synchronized Object send(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("userid") && !e.getKey().equals("to")) {
                message.put(e.getKey(), e.getValue());
            }
        }
        message.put("msgid", String.valueOf(nextMessage++));
        message.put("fromid", user.id);
        message.put("fromname", user.nickname);
        List<String> receivers = new ArrayList<>();
        String groupId = call.param("groupid");
        if (!groupId.isEmpty()) {
            Group group = groups.get(groupId);
            if (group == null) {
                return ApiServer.error("404", "群不存在");
            }
            if (!group.members.contains(user.id)) {
                return ApiServer.error("403", "你不在该群中");
            }
            receivers.addAll(group.members);
            receivers.remove(user.id);
        } else {
            State.User to = state.user(call.param("to"));
            if (to == null) {
                return ApiServer.error("404", "用户不存在");
            }
            receivers.add(to.id);
        }
        String balance = null;
        if ("gift".equals(call.param("msgtype"))) {
            // a gift costs its price times giftcount from the sender's balance; the receiver gets it
            GiftApi.Gift gift = GiftApi.of(state).gift(call.param("msgkey"));
            int count = call.param("giftcount").matches("[1-9][0-9]{0,5}") ? Integer.parseInt(call.param("giftcount")) : 0;
            if (gift == null || count == 0) {
                return ApiServer.error("404", "礼物不存在");
            }
            long cost = Long.parseLong(gift.price) * count;
            synchronized (user) {
                if (user.balance < cost) {
                    return ApiServer.error("402", "余额不足");
                }
                user.balance -= cost;
                balance = String.valueOf(user.balance);
            }
            GiftApi.of(state).receive(receivers.get(0), gift.id, count);
        }
        for (String id : receivers) {
            inbox(id).add(message);
        }
        notifyAll();
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("msgid", message.get("msgid"));
        if (balance != null) {
            reply.put("balance", balance);
        }
        return reply;
    }

    /** Waits up to 20 seconds for the user's messages, then hands over all there are. */
    synchronized Object pull(ApiServer.Call call) throws InterruptedException {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        List<Map<String, Object>> inbox = inbox(user.id);
        long end = System.currentTimeMillis() + POLL_MS;
        while (inbox.isEmpty() && System.currentTimeMillis() < end) {
            wait(end - System.currentTimeMillis());
        }
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("list", new ArrayList<>(inbox));
        inbox.clear();
        return reply;
    }

    synchronized Object groupDetail(ApiServer.Call call) {
        State.User user = call.user();
        Group group = groups.get(call.param("groupid"));
        if (group == null) {
            return ApiServer.error("404", "群不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupid", group.id);
        data.put("name", group.name);
        data.put("owner", group.ownerId);
        data.put("num", group.members.size());
        data.put("is_in", user != null && group.members.contains(user.id) ? "1" : "0");
        data.put("members", new ArrayList<>(group.members));
        Map<String, Object> reply = ApiServer.ok("");
        reply.put("data", data);
        return reply;
    }

    /** The newest open order (waiting or in service) between the user and touid; none gives no data. */
    synchronized Object orderInfo(ApiServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        String other = call.param("touid");
        Order found = null;
        for (Order order : orders.values()) {
            boolean between = (order.buyerId.equals(user.id) && order.takerId.equals(other))
                    || (order.takerId.equals(user.id) && order.buyerId.equals(other));
            if (between && ("1".equals(order.status) || "3".equals(order.status))) {
                found = order;
            }
        }
        Map<String, Object> reply = ApiServer.ok("");
        if (found != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderid", found.id);
            data.put("status", found.status);
            data.put("role", found.takerId.equals(user.id) ? "1" : "0");
            data.put("skill", found.skill);
            data.put("price", found.price);
            data.put("num", found.num);
            reply.put("data", data);
        }
        return reply;
    }

    /** The taker accepts a waiting order; the buyer finishes one in service. */
    synchronized Object orderStep(ApiServer.Call call, String from, String to, boolean byTaker) {
        State.User user = call.user();
        Order order = orders.get(call.param("orderid"));
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        if (order == null) {
            return ApiServer.error("404", "订单不存在");
        }
        if (!user.id.equals(byTaker ? order.takerId : order.buyerId)) {
            return ApiServer.error("403", "无权操作该订单");
        }
        if (!from.equals(order.status)) {
            return ApiServer.error("409", "订单状态已变化");
        }
        order.status = to;
        return ApiServer.ok(byTaker ? "已接单" : "订单已完成");
    }

    private List<Map<String, Object>> inbox(String userid) {
        List<Map<String, Object>> inbox = inboxes.get(userid);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(userid, inbox);
        }
        return inbox;
    }
}
