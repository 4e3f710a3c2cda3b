/*
 * Keeps the room's viewers in a LinkedHashMap from user id to nickname, fed by the server list,
 * arrivals and departures, and a separate list of top senders set by the room. Each change redraws
 * the whole row through refreshList, which rebuilds one text view per user inside a lazily created
 * LinearLayout. Top senders come first in their given order, then every other viewer in map order.
 */
package com.bratetix.commonapp.widget.view.roomuser.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.WelcomInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The row of viewers at the top of a room: the room's top senders first, then the others in the
 * order they came in. A tap on a viewer goes to the listener.
 */
public class RoomUserListRL extends HorizontalScrollView {
    /**
     * Insertion order is the display order of the other viewers; putting an id that is already
     * there keeps its old place and only replaces the nickname.
     */
    private final LinkedHashMap<String, String> users = new LinkedHashMap<>();
    private final ArrayList<RoomTopUser> topUsers = new ArrayList<>();
    private LinearLayout listLL;
    private String roomNumber;
    private Listener listener;

    public static class Listener {
        public void onUserClick(String userid) {
        }
    }

    public RoomUserListRL(Context context) {
        super(context);
    }

    public RoomUserListRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the inner row once; a HorizontalScrollView holds a single child, so later calls do
     * nothing.
     */
    public void initList() {
        if (listLL == null) {
            listLL = new LinearLayout(getContext());
            addView(listLL);
        }
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The viewers now in the room, from the server. */
    public void loadUsers() {
        RequestParam params = new Downloader.Params();
        params.add("roomnumber", roomNumber);
        // A reply that isn't JSON or lacks a field throws into the catch, which records the raw
        // result and leaves the row as it is.
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/room/users?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                    if ("200".equals(reply.get("api_code").getAsString())) {
                        // Entries are merged into the map without clearing it first, so viewers
                        // already known stay.
                        for (JsonElement e : reply.getAsJsonArray("data")) {
                            JsonObject user = e.getAsJsonObject();
                            users.put(user.get("userid").getAsString(), user.get("nickname").getAsString());
                        }
                        refreshList();
                    }
                } catch (RuntimeException e) {
                    Downloader.get(getContext()).saveError(callMessage, "room/users?", result);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    public void setTopUsers(ArrayList<RoomTopUser> list) {
        topUsers.clear();
        if (list != null) {
            topUsers.addAll(list);
        }
        refreshList();
    }

    public void addUser(WelcomInfo info) {
        WelcomInfo.UserInfo user = info.getUserinfo();
        // A user whose car hides him is not added, and a missing userinfo is ignored.
        if (user != null && (info.getCar() == null || !info.getCar().isHideUser())) {
            users.put(user.getUserid(), user.getNickname());
            refreshList();
        }
    }

    public void removeUser(String userid) {
        // Redraws only when the id was present.
        if (users.remove(userid) != null) {
            refreshList();
        }
    }

    public void refreshList() {
        initList();
        listLL.removeAllViews();
        ArrayList<String> shown = new ArrayList<>();
        for (RoomTopUser top : topUsers) {
            // A top sender missing from the map is shown by his user id, one in it by his
            // nickname: top id 42 with users {42: Ann} shows Ann.
            addItem(top.userid, users.containsKey(top.userid) ? users.get(top.userid) : top.userid);
            shown.add(top.userid);
        }
        for (String userid : users.keySet()) {
            // Skips ids already drawn among the top senders, so each viewer shows once.
            if (!shown.contains(userid)) {
                addItem(userid, users.get(userid));
            }
        }
    }

    private void addItem(final String userid, String nickname) {
        TextView item = new TextView(getContext());
        item.setText(nickname);
        item.setPadding(8, 0, 8, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(userid);
                }
            }
        });
        listLL.addView(item);
    }

    /**
     * Clears the data but leaves the drawn row until the next refreshList.
     */
    public void release() {
        users.clear();
        topUsers.clear();
        listener = null;
    }
}
