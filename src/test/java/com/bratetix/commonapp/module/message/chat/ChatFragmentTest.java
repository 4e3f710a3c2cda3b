/*
 * Tests the one-to-one and group chat screen through ChatTestHost, which starts and stops the
 * environment around each test. The host opens RoomChatActivity from an intent and exposes its
 * fragment, views and shown messages. It can also send or pull as the other user. Each test drives
 * the screen with clicks, touch events, activity results or EventBus posts. It then waits for
 * shown rows, stored ChatTable entries and what the other side receives to agree.
 */
package com.bratetix.commonapp.module.message.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.smack.db.ChatDbHelper;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.AMapLocationEvent;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.socket.ChatMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import lib.pulllayout.PullLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.ChatApi;
import server.GiftApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat's jobs, each against the stand-in, opened the way the app opens a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * One host per test instance. setUp starts it, tearDown stops it, and tests that need a second
     * clean screen stop and restart it in between.
     */
    private final ChatTestHost host = new ChatTestHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void openingChecksPermissionAndLoadsTheOtherUser() throws Exception {
        // the user card's "chat" goes through the ROOMCHATACTIVITY route
        host.other.is_verify = "1";
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInfoLoader(RuntimeEnvironment.getApplication()).startChat(card, host.other.id);
        Intent started = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), started.getComponent().getClassName());
        host.open(started);
        // The title turns to the other user's nickname, "Lu", once the chat has loaded him and the
        // adapter exists.
        ChatTestHost.await(() -> host.fragment.chatAdapter != null && "Lu".equals(host.text(R.id.tv_title)));
        AvatarView avatar = host.view(R.id.avatarView_top);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertTrue(!host.activity.isFinishing());
        // the 1v1 button opens the other user's room at his price
        host.view(R.id.iv_start_oto).performClick();
        // The price extra carries the other user's price with its unit text, as set up by the
        // host.
        assertEquals("100金币", Shadows.shadowOf(host.activity).getNextStartedActivity().getStringExtra("PRICE"));

        host.stop();
        host.start();
        // After the restart nobody is signed in, so opening the same chat is expected to finish
        // the activity at once.
        StandInServer.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class);
        intent.putExtra("USERID", host.other.id);
        host.open(intent);
        ChatTestHost.await(() -> host.activity.isFinishing());
    }

    @Test
    public void aUserTheServerDoesNotKnowClosesTheChatWithATip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class);
        // Id 9999 is unknown to the server, so the chat should close and show the
        // chat_user_missing toast.
        intent.putExtra("USERID", "9999");
        intent.putExtra("NICKNAME", "Nobody");
        host.open(intent);
        ChatTestHost.await(() -> host.activity.isFinishing());
        assertEquals(host.activity.getString(R.string.chat_user_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyLoadsInPagesOf15OnPull() throws Exception {
        ChatDbHelper db = ChatDbHelper.get(RuntimeEnvironment.getApplication());
        // Twenty messages from the other user, m0…m19, timed 1000…1019, stored straight into the
        // local database.
        for (int i = 0; i < 20; i++) {
            ChatTable message = new ChatTable();
            message.userid = host.me.id;
            message.remoteid = host.other.id;
            message.fromid = host.other.id;
            message.text = "m" + i;
            message.time = 1000 + i;
            db.save(message);
        }
        host.openChat();
        // The first load shows the newest fifteen in time order, m5 through m19.
        ChatTestHost.await(() -> host.shownRows() == 15);
        assertEquals("m5", host.messages().get(0).text);
        assertEquals("m19", host.messages().get(14).text);

        // scroll to the top and pull down
        PullLayout pull = host.view(R.id.pullView);
        RecyclerView list = host.view(R.id.rv_list);
        list.scrollToPosition(0);
        ChatTestHost.idle();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // A press at y=50 moves in 30 px steps to y=450 and releases, a 400 px pull that should
        // load the five older messages m0…m4.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 450, 0));
        ChatTestHost.await(() -> host.shownRows() == 20);
        assertEquals("m0", host.messages().get(0).text);
    }

    @Test
    public void sendsTextPictureVoiceAndLocation() throws Exception {
        host.openChat();
        // text
        EditText input = host.view(R.id.et_input);
        input.setText("hello");
        host.view(R.id.tv_send).performClick();
        // The input is cleared on send, before the message is confirmed.
        assertEquals("", input.getText().toString());

        // picture, from the album in the photo dialog
        File picture = new File(host.activity.getCacheDir(), "p.jpg");
        // The three bytes only make the picked path exist so it can be read and uploaded.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        host.view(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        ShadowActivity shadow = Shadows.shadowOf(host.activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MultiImagePickActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        picked.putStringArrayListExtra("PICS", new ArrayList<>(Collections.singletonList(picture.getPath())));
        // The picked path is returned as the "PICS" list, as the image picker would return it.
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);

        // voice: hold the voice button for two seconds
        Shadows.shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With RECORD_AUDIO granted, the voice toggle switches the input to the hold-to-talk
        // button tv_voice.
        host.view(R.id.iv_voice).performClick();
        ChatTestHost.idle();
        View voice = host.view(R.id.tv_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press is expected to have created the recording file under cache/voice already. The
        // test fills the first such file so there is something to upload.
        File[] recorded = new File(host.activity.getCacheDir(), "voice").listFiles();
        Files.write(recorded[0].toPath(), new byte[]{4, 5, 6});
        // Moving the clock two seconds between press and release gives the voice message a
        // duration of 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));

        // a place picked on the map
        AMapLocationEvent place = new AMapLocationEvent();
        // The event carries the fragment's hashCode, so this chat takes it as the answer to its
        // own map pick.
        place.idCode = host.fragment.hashCode();
        place.adress = "West Lake";
        place.latLng = new AMapLocationEvent.LatLng(30.25, 120.15);
        EventBus.getDefault().post(place);

        ChatTestHost.await(() -> host.shownRows() == 4 && allSent());
        // The rows must appear in send order: text, picture, voice, location.
        int[] types = {ChatTable.TYPE_TEXT, ChatTable.TYPE_PIC, ChatTable.TYPE_VOICE, ChatTable.TYPE_LOCATION};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], host.messages().get(i).type);
        }
        assertEquals(2, host.messages().get(2).duration);
        ArrayList<ChatTable> stored = ChatDbHelper.get(RuntimeEnvironment.getApplication())
                .loadBefore(host.me.id, host.other.id, Long.MAX_VALUE, 15);
        assertEquals(4, stored.size());
        assertEquals(1, stored.get(0).status);

        // the other side gets all four (in the order the relay took them), files as urls
        Map<String, JsonObject> got = new HashMap<>();
        // Keying by type makes the checks independent of the order the relay delivered them: 0
        // text, 1 picture, 2 voice, 4 location.
        for (JsonElement e : host.pullAsOther().getAsJsonArray("list")) {
            got.put(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject());
        }
        assertEquals(4, got.size());
        assertEquals("hello", got.get("0").get("text").getAsString());
        assertTrue(got.get("1").get("url").getAsString().startsWith(host.server.baseUrl()));
        assertEquals("2", got.get("2").get("duration").getAsString());
        assertEquals("West Lake", got.get("4").get("address").getAsString());
    }

    /**
     * Treats status 1 as sent. An empty list counts as all sent, so callers also check the row
     * count.
     */
    private boolean allSent() {
        for (ChatTable message : host.messages()) {
            if (message.status != 1) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aMessageFromTheOtherUserAppears() throws Exception {
        host.openChat();
        EditText input = host.view(R.id.et_input);
        input.setText("one");
        host.view(R.id.tv_send).performClick();
        Map<String, String> params = new HashMap<>();
        params.put("to", host.me.id);
        params.put("type", "0");
        params.put("text", "hi [微笑]");
        // The other user's message goes through the server. It should arrive as a second row with
        // issend false.
        host.sendAsOther(params);
        ChatTestHost.await(() -> host.shownRows() == 2);
        ChatTable message = host.messages().get(1);
        assertEquals("hi [微笑]", message.text);
        assertEquals(host.other.id, message.fromid);
        assertTrue(!message.issend);
        RecyclerView list = host.view(R.id.rv_list);
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // The stored text keeps the bracketed token while the row shows it as an emoji.
        assertEquals("hi 😊", row.getText().toString());
    }

    @Test
    public void aViewOncePictureShowsWhenTappedAndStaysShown() throws Exception {
        host.openChat();
        Map<String, String> params = new HashMap<>();
        params.put("to", host.me.id);
        params.put("type", "1");
        params.put("url", host.server.baseUrl() + "p.jpg");
        // A reviewcount of 1 marks a picture that can be viewed once. It stays hidden until the
        // row is tapped.
        params.put("reviewcount", "1");
        host.sendAsOther(params);
        ChatTestHost.await(() -> host.shownRows() == 1);
        RecyclerView list = host.view(R.id.rv_list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_content).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatTestHost.idle();
        // The tap uses up the view: the count drops to 0 and the picture stays visible afterwards.
        assertEquals(0, host.messages().get(0).reviewcount);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_content).getVisibility());
    }

    @Test
    public void emojiGoesInAtTheCursor() throws Exception {
        host.openChat();
        EditText input = host.view(R.id.et_input);
        input.setText("ab");
        // With the cursor between "a" and "b", the first emoji's bracketed token is inserted there
        // rather than appended.
        input.setSelection(1);
        host.view(R.id.iv_emoji).performClick();
        RecyclerView emoji = host.view(R.id.rv_emoji);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        ChatTestHost.idle();
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("a[微笑]b", input.getText().toString());
    }

    @Test
    public void clearingTheChatEmptiesIt() throws Exception {
        host.openChat();
        EditText input = host.view(R.id.et_input);
        input.setText("one");
        host.view(R.id.tv_send).performClick();
        ChatTestHost.await(() -> host.shownRows() == 1);
        EventBus.getDefault().post(new ChatClearEvent());
        // The rows are gone right after the post, with no idle, while deletion from the database
        // is awaited separately.
        assertEquals(0, host.shownRows());
        ChatTestHost.await(() -> ChatDbHelper.get(RuntimeEnvironment.getApplication())
                .loadBefore(host.me.id, host.other.id, Long.MAX_VALUE, 15).isEmpty());
    }

    @Test
    public void aGiftFromThePanelReachesTheOtherAndTakesItsPrice() throws Exception {
        Gift rose = new Gift();
        rose.id = "7";
        rose.name = "Rose";
        rose.price = "10";
        GiftCache.saveCache(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Collections.singletonList(rose)), null);
        // The gift must exist both in the local cache, for the panel, and on the server, to be
        // charged and delivered.
        GiftApi.of(host.state).addGift("7", "Rose", "10", "1");
        host.me.balance = 100;
        host.openChat();
        host.view(R.id.iv_more).performClick();
        assertEquals(View.VISIBLE, host.view(R.id.moreLL).getVisibility());
        host.view(R.id.iv_gift).performClick();
        assertTrue(host.fragment.giftShown);
        ChatTestHost.idle();
        RecyclerView gifts = host.view(R.id.rv_gifts);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.view(R.id.tv_sendgift).performClick();
        assertTrue(!host.fragment.giftShown);

        // the balance left shows in the panel; the other gets the gift
        ChatTestHost.await(() -> "90".equals(host.text(R.id.tv_money)));
        assertEquals(90, host.me.balance);
        assertEquals("[礼物] Rose x1", host.messages().get(0).text);
        JsonObject got = host.pullAsOther().getAsJsonArray("list").get(0).getAsJsonObject();
        // On the wire the gift is a "gift" msgtype whose msgkey is the gift id.
        assertEquals("gift", got.get("msgtype").getAsString());
        assertEquals("7", got.get("msgkey").getAsString());
        assertEquals(1, GiftApi.of(host.state).receivedCount(host.other.id));
    }

    @Test
    public void aBurstOfMessagesShowsEachOnce() throws Exception {
        host.openChat();
        for (int i = 0; i < 18; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("to", host.me.id);
            params.put("type", "0");
            params.put("text", "b" + i);
            host.sendAsOther(params);
        }
        // The wait ends once at least eighteen rows show with b17 last. The idle and exact count
        // of 18 afterwards catch any message shown twice.
        ChatTestHost.await(() -> host.shownRows() >= 18 && "b17".equals(host.messages().get(host.shownRows() - 1).text));
        ChatTestHost.idle();
        assertEquals(18, host.shownRows());
        for (int i = 0; i < 18; i++) {
            assertEquals("b" + i, host.messages().get(i).text);
        }
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSent() throws Exception {
        // the device's media store
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.openChat();
        host.view(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ChatTestHost.idle();
        ShadowActivity shadow = Shadows.shadowOf(host.activity);
        Intent take = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // the camera writes the picture into the file the media store keeps for the uri it is given
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The DATA column gives the file behind the output uri. Writing bytes there plays the
        // camera's part, so the result intent itself carries nothing.
        try (Cursor row = host.activity.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        shadow.receiveResult(take, Activity.RESULT_OK, new Intent());

        ChatTestHost.await(() -> host.shownRows() == 1 && allSent());
        assertEquals(ChatTable.TYPE_PIC, host.messages().get(0).type);
        JsonObject got = host.pullAsOther().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1", got.get("type").getAsString());
        assertTrue(got.get("url").getAsString().startsWith(host.server.baseUrl()));
    }

    @Test
    public void aVideoPickedIsSent() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(video.toPath(), new byte[]{7, 8, 9});
        host.openChat();
        host.view(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        ShadowActivity shadow = Shadows.shadowOf(host.activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MultiVideoPickActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        // Picked videos come back as the "VIDEOS" list. On the wire they are type "3", with their
        // file uploaded as a url.
        picked.putStringArrayListExtra("VIDEOS", new ArrayList<>(Collections.singletonList(video.getPath())));
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);

        ChatTestHost.await(() -> host.shownRows() == 1 && allSent());
        assertEquals(ChatTable.TYPE_VIDEO, host.messages().get(0).type);
        JsonObject got = host.pullAsOther().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("3", got.get("type").getAsString());
        assertTrue(got.get("url").getAsString().startsWith(host.server.baseUrl()));
    }

    @Test
    public void groupModeShowsNameAndCountAndTellsAnOutsider() throws Exception {
        ChatApi chat = ChatApi.of(host.state);
        State.User third = host.state.addUser("Mo", "mo-token");
        ChatApi.Group fans = chat.addGroup("Fans", host.other.id, host.me.id, third.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChatActivity.class);
        // The group id is passed in its enGroupId form, as the app passes it for group chats.
        intent.putExtra("GROUPID", ChatMessage.enGroupId(fans.id));
        intent.putExtra("NICKNAME", "Fans");
        host.open(intent);
        // The group title is its name followed by the member count, three here: the other user, me
        // and Mo.
        ChatTestHost.await(() -> "Fans(3)".equals(host.text(R.id.tv_title)));

        // a group message from a member arrives in the group's conversation
        Map<String, String> params = new HashMap<>();
        params.put("groupid", fans.id);
        params.put("type", "0");
        params.put("text", "hello fans");
        host.sendAsOther(params);
        ChatTestHost.await(() -> host.shownRows() == 1);
        assertEquals("Lu", host.messages().get(0).fromname);
        host.stop();

        host.start();
        // A group whose only member is the other user: opening it as an outsider should show one
        // tip row and "Closed(1)".
        ChatApi.Group closed = ChatApi.of(host.state).addGroup("Closed", host.other.id);
        intent.putExtra("GROUPID", ChatMessage.enGroupId(closed.id));
        intent.putExtra("NICKNAME", "Closed");
        host.open(intent);
        ChatTestHost.await(() -> host.shownRows() == 1);
        assertEquals("Closed(1)", host.text(R.id.tv_title));
        assertEquals(ChatTable.TYPE_TIP, host.messages().get(0).type);
        assertEquals(host.activity.getString(R.string.group_not_in_tip), host.messages().get(0).text);
    }

    @Test
    public void theTakerAcceptsAnOrderAndTheBuyerFinishesIt() throws Exception {
        ChatApi chat = ChatApi.of(host.state);
        // The other user bought from me, so my side is offered the accept action.
        ChatApi.Order sing = chat.addOrder(host.other.id, host.me.id, "唱歌", "50", 1);
        host.openChat();
        View action = host.view(R.id.tv_order_action);
        ChatTestHost.await(() -> action.getVisibility() == View.VISIBLE);
        assertEquals(host.activity.getString(R.string.chat_order_accept), host.text(R.id.tv_order_action));
        action.performClick();
        // Accepting moves the order to status "3" and adds an order row to the chat.
        ChatTestHost.await(() -> "3".equals(sing.status) && host.shownRows() == 1);
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(ChatTable.TYPE_ORDER, host.messages().get(0).type);

        // the buyer finished that one; now an order the user bought is in service: he confirms it is done
        sing.status = "4";
        ChatApi.Order game = chat.addOrder(host.me.id, host.other.id, "游戏", "30", 2);
        game.status = "3";
        EventBus.getDefault().post(new ChatOrderRefData());
        ChatTestHost.await(() -> action.getVisibility() == View.VISIBLE);
        assertEquals(host.activity.getString(R.string.chat_order_done), host.text(R.id.tv_order_action));
        action.performClick();
        // Confirming sets status "4", adds a second order row, hides orderView and opens the
        // order's H5 page.
        ChatTestHost.await(() -> "4".equals(game.status) && host.shownRows() == 2);
        Intent page = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(View.GONE, host.view(R.id.orderView).getVisibility());
        assertEquals(H5SingleActivity.class.getName(), page.getComponent().getClassName());
        // the order's page is on the host the app was pointed at
        assertEquals(host.server.baseUrl() + "iumobile/h5/order.php?token=" + host.me.token + "&orderid=" + game.id, page.getStringExtra("URL"));
        H5SingleActivity h5 = Robolectric.buildActivity(H5SingleActivity.class, page).setup().get();
        android.webkit.WebView web = h5.findViewById(R.id.h5WebView);
        // The opened H5 screen loads exactly the URL it was given into its WebView.
        assertEquals(page.getStringExtra("URL"), Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
