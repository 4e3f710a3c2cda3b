/*
 * Loads an anchor's card from a local ApiServer whose State is filled before the view exists, then
 * checks the follow button in both directions. The State holds a logged-in user "me" and an anchor
 * with rank "5". The anchor has three received copies of gift "1" and is followed by me, so the
 * card must show the name, haoma, "已关注", the gift count and "Lv.5". A first click unfollows on the
 * server and reports onUnfollowAnchor. A second click only reports onFollowClick, and the label
 * changes at once. The listener records calls in order, so calls.get(1) is the second callback.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.GiftApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UserCardViewTest {

    @Test
    public void loadsAUserFromTheServerAndUnfollowsAndFollows() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        State.User me = StandInServer.login(state, "me");
        State.User anchor = state.addUser("小鹿", "lu-token");
        anchor.anchor_rank_id = "5";
        GiftApi.Store store = GiftApi.of(state);
        store.addGift("1", "跑车", "100", "1");
        // Receiving gift "1" three times is what produces the 3 in "收到的礼物 3" below.
        store.receive(anchor.id, "1", 3);
        // Following first makes the card open as "已关注", so the first click below is an unfollow.
        store.follow(me.id, anchor.id);

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        UserCardView card = new UserCardView(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(card);
        final List<String> calls = new ArrayList<>();
        card.setListener(new UserCardView.UserCardListener() {
            @Override
            public void onFollowClick(String userid, String haoma, String nickname) {
                calls.add("follow " + userid + " " + haoma + " " + nickname);
            }

            @Override
            public void onUnfollowAnchor(String userid) {
                calls.add("unfollowed " + userid);
            }
        });
        // All four setters run before show(), which starts the load that the checks below wait
        // for.
        card.setActivity(activity);
        card.setUserId(anchor.id);
        card.setRoomNumber(anchor.haoma);
        card.setIsAnchor(true);
        try {
            card.show();
            final TextView name = card.findViewById(R.id.tv_name);
            final TextView follow = card.findViewById(R.id.tv_follow);
            final TextView gifts = card.findViewById(R.id.tv_my_gift_num);
            // The name and the gift row are checked together so the assertions read settled text
            // rather than an empty gift view.
            await(() -> "小鹿".equals(name.getText().toString()) && gifts.getText().length() > 0);
            assertEquals(anchor.haoma, ((TextView) card.findViewById(R.id.tv_haoma)).getText().toString());
            assertEquals("已关注", follow.getText().toString());
            assertEquals("收到的礼物 3", gifts.getText().toString());
            assertEquals("Lv.5", ((TextView) card.findViewById(R.id.tv_anchor_level)).getText().toString());

            follow.performClick();
            await(() -> "关注".equals(follow.getText().toString()));
            // The server-side follow must be gone, checked through the same GiftApi store that
            // created it.
            assertFalse(store.follows(me.id, anchor.id));
            assertEquals("[unfollowed " + anchor.id + "]", calls.toString());

            // There is no wait after this click: the label is asserted immediately, and the follow
            // callback is already recorded at index 1, after the unfollow entry.
            follow.performClick();
            assertEquals("已关注", follow.getText().toString());
            assertEquals("follow " + anchor.id + " " + anchor.haoma + " 小鹿", calls.get(1));
        } finally {
            // Unregistering from the bus and stopping the server run even when an assertion fails,
            // so neither outlives the test.
            card.unregisterBus();
            server.stop();
        }
    }

    /** Server answers come on the main looper; the gift row waits for a layout pass. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds, and fail fires only once a check finds it passed. Each
        // round sleeps 5 ms and advances the main Looper by 20 ms, so delayed posts falling due
        // also run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the stand-in server");
            }
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
