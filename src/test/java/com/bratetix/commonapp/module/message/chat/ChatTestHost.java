package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.socket.ChatConnection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;
import server.State;

import static org.junit.Assert.fail;

/**
 * A chat opened the way the app opens it (RoomChatActivity) against the stand-in, as user "me";
 * the test plays the other side over plain HTTP.
 */
public class ChatTestHost {
    final State state = new State();
    ApiServer server;
    State.User me;
    State.User other;
    ActivityController<RoomChatActivity> controller;
    RoomChatActivity activity;
    ChatFragment fragment;
    private volatile boolean historyShown;

    ChatTestHost start() throws Exception {
        server = StandInServer.start(state);
        // The other user gets the fixed token "lu-token", which sendAsOther and pullAsOther send
        // as its credential.
        other = state.addUser("Lu", "lu-token");
        me = StandInServer.login(state, "me");
        return this;
    }

    ChatTestHost open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, so the fragment in chatFL
        // can be looked up right after.
        controller = Robolectric.buildActivity(RoomChatActivity.class, intent).setup();
        activity = controller.get();
        fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chatFL);
        return this;
    }

    ChatTestHost openChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class);
        // The "USERID" extra carries the other user's id, so the activity opens the chat with Lu.
        intent.putExtra("USERID", other.id);
        // Registered before the activity is built so that the UserChatData event posted after the
        // first history page loads cannot be missed.
        EventBus.getDefault().register(this);
        open(intent);
        // the first page of history is read off the main thread; what is sent before it lands would be read twice
        await(() -> fragment.chatAdapter != null && "Lu".equals(text(R.id.tv_title)) && historyShown);
        return this;
    }

    /**
     * MAIN mode delivers the event while await idles the main looper, which is where historyShown
     * gets set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistory(UserChatData data) {
        historyShown = true;
    }

    void stop() {
        // The null check short-circuits before activity is touched, so stop() also works after
        // start() alone; an activity the test already destroyed is not driven through its
        // lifecycle again.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Runs whether or not an activity was opened, so the connection for the application is
        // always disconnected before the server stops.
        ChatConnection.get(RuntimeEnvironment.getApplication()).disconnect();
        server.stop();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return String.valueOf(((android.widget.TextView) view(id)).getText());
    }

    ArrayList<ChatTable> messages() {
        return fragment.chatModel.messages;
    }

    int shownRows() {
        RecyclerView list = view(R.id.rv_list);
        // Counts the items the list's adapter reports, not the rows laid out on screen.
        return list.getAdapter().getItemCount();
    }

    /** The other user sends through the relay. */
    String sendAsOther(Map<String, String> params) throws Exception {
        // The token goes first, then each param in the map's iteration order.
        FormBody.Builder body = new FormBody.Builder().add("token", other.token);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return call(new Request.Builder().url(server.baseUrl() + "v5/chat/send").post(body.build()).build());
    }

    /** What the relay holds for the other user. */
    JsonObject pullAsOther() throws Exception {
        // A GET with the token in the query string; the reply body is parsed as a JSON object.
        return new Gson().fromJson(call(new Request.Builder().url(server.baseUrl() + "v5/chat/pull?token=" + other.token).build()), JsonObject.class);
    }

    private static String call(Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
        // try-with-resources closes the response after its whole body is read as a string.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper (frames included) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, and fail() throws to end the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background threads time to progress, and idle() then runs whatever
            // they posted to the main thread.
            Thread.sleep(5);
            idle();
        }
    }

    static void idle() {
        // Advances the main looper clock by 20 ms, running every message that falls due in that
        // span, delayed posts and frame callbacks included.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
