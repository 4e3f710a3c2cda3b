/*
 * Runs one background long-poll loop for chat messages. get() keeps one instance per application
 * context. connect() stores the credentials and starts the polling thread once. That thread calls
 * pull(), and for a reply with api_code "200" and a list it hands the list to receive(), which
 * saves each message and posts events on the main thread. host, userid and token are volatile
 * because the caller writes them and the polling thread reads them on every pull.
 */
package com.bratetix.smack.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratetix.smack.db.ChatDbHelper;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The connection to the chat relay: one thread long-polls host + "v5/chat/pull?" while connected,
 * stores each message that arrives and posts NewXmppMessageEvent for its conversation (on the
 * main thread).
 */
public class ChatConnection implements Runnable {
    private static final String TAG = "ChatConnection";
    private static ChatConnection instance;
    private final Context app;
    /**
     * Main-looper handler, so EventBus subscribers get the events on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private volatile String host;
    private volatile String userid;
    private volatile String token;
    private Thread thread;

    private ChatConnection(Context app) {
        this.app = app;
    }

    public static synchronized ChatConnection get(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, and the old one's thread is
        // interrupted first so the old loop is asked to stop before a new one exists.
        if (instance == null || instance.app != app) {
            if (instance != null) {
                instance.disconnect();
            }
            instance = new ChatConnection(app);
        }
        return instance;
    }

    /**
     * Starts polling as this user, or carries on with the new host and user when already polling.
     */
    public synchronized void connect(String host, String userid, String token) {
        this.host = host;
        this.userid = userid;
        this.token = token;
        // Only the first connect starts a thread; later calls just change the fields the running
        // loop reads, and after disconnect() the next connect starts a new thread.
        if (thread == null) {
            thread = new Thread(this, TAG);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void disconnect() {
        if (thread != null) {
            // The loop ends at its next interrupt check or sleep; clearing the field lets the next
            // connect() start a fresh thread.
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // Read once per pass so every message of this reply is saved under the same user,
                // even if connect() changes userid meanwhile.
                String self = userid;
                JsonObject reply = gson.fromJson(pull(), JsonObject.class);
                if (reply != null && "200".equals(reply.get("api_code").getAsString()) && reply.has("list")) {
                    receive(self, reply.getAsJsonArray("list"));
                } else {
                    // A non-200 reply or one without a list waits a second before the next poll; a
                    // reply with a list polls again at once.
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // Network, JSON and null-credential errors, including a reply without api_code,
                // are logged and retried after a second instead of ending the loop.
                Log.e(TAG, "pull", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    return;
                }
            }
        }
    }

    private String pull() throws Exception {
        URL url = new URL(host + "v5/chat/pull?userid=" + URLEncoder.encode(userid, "UTF-8")
                + "&token=" + URLEncoder.encode(token, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        // Reads wait up to 60 seconds for the poll to answer; a timeout throws into run()'s catch.
        connection.setReadTimeout(60000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A message from a group belongs to the group's conversation, any other to its sender's.
     */
    private void receive(String self, JsonArray list) {
        for (JsonElement item : list) {
            JsonObject json = item.getAsJsonObject();
            final ChatTable message = gson.fromJson(json, ChatTable.class);
            // A missing or empty groupid makes it a one-to-one message: groupid "12" gives
            // remoteid "group_12", otherwise remoteid is fromid.
            String groupId = json.has("groupid") ? json.get("groupid").getAsString() : "";
            // The reply's id is discarded and owner, direction, status and time are set here; the
            // time is the moment of receipt, overwriting any time in the reply.
            message.id = 0;
            message.userid = self;
            message.remoteid = groupId.isEmpty() ? message.fromid : ChatMessage.enGroupId(groupId);
            message.issend = false;
            message.status = 1;
            message.time = System.currentTimeMillis();
            // Saved before the event is posted, so subscribers that reread the conversation find
            // it.
            ChatDbHelper.get(app).save(message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NewXmppMessageEvent event = new NewXmppMessageEvent();
                    event.remoteid = message.remoteid;
                    EventBus.getDefault().post(event);
                    if (message.type == ChatTable.TYPE_ORDER) {
                        EventBus.getDefault().post(new ChatOrderRefData());
                    }
                }
            });
        }
    }
}
