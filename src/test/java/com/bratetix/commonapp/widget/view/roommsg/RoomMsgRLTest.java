/*
 * Drives a RoomMsgRL placed in a HostActivity's container by feeding it PublicMsg and WelcomInfo
 * objects decoded from JSON, then reads the lines its RecyclerView adapter holds. Lines appear
 * asynchronously, so each check polls the adapter while running main-Looper work, for at most five
 * seconds. The test checks the text of a public line and of a welcome line. It then checks that a
 * later svga message with state "hide" takes the welcome line's slot at position 1 rather than
 * adding a third line. release() sits in the finally block so it runs even when an assertion
 * fails.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.WelcomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomMsgRLTest {

    @Test
    public void publicWelcomeAndSvgaMessagesBecomeLinesAndAWelcomeLineIsReplaced() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RoomMsgRL view = new RoomMsgRL(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(view);
        view.setRoomUerId("10001");
        view.init();
        RecyclerView list = view.findViewById(R.id.rv_msg);
        // The unchecked cast relies on init() having installed a BaseRecyclerAdapter whose items
        // are RoomMsgItem; every later read goes through it.
        BaseRecyclerAdapter<?, RoomMsgItem> adapter = (BaseRecyclerAdapter<?, RoomMsgItem>) list.getAdapter();
        Gson gson = new Gson();
        try {
            view.addMsg(gson.fromJson("{\"fromname\":\"Tom\",\"fromid\":\"10002\",\"fromlevel\":\"3\",\"toname\":\"ALL\",\"content\":\"hello\"}", PublicMsg.class));
            view.addMsg(gson.fromJson("{\"userinfo\":{\"userid\":\"10003\",\"nickname\":\"Ann\",\"richlevel\":\"2\"},\"car\":{\"giftid\":\"c1\",\"giftname\":\"跑车\"}}", WelcomInfo.class));
            // Both lines must exist before the first assertions; await fails on the count if fewer
            // than 2 arrive within five seconds.
            await(adapter, 2);
            // fromlevel "3" shows as the "Lv3" prefix, followed by the name, a full-width colon
            // and the content.
            assertEquals("Lv3 Tom：hello", adapter.getItem(0).content.toString());
            assertEquals(RoomMsgItem.WELCOME, adapter.getItem(1).type);
            // richlevel 2 gives "Lv2", and the car's giftname from the nested object is placed
            // inside the welcome sentence.
            assertEquals("Lv2 Ann 驾着跑车进入直播间", adapter.getItem(1).content.toString());

            // the next message takes the welcome line's place
            view.addMsg(gson.fromJson("{\"fromname\":\"Bob\",\"fromid\":\"10004\",\"toname\":\"Tom\",\"content\":\"em_svga_1\",\"svga_assets_path\":\"pkdouble/pk_double.svga\",\"state\":\"hide\"}", PublicMsg.class));
            // The count stays at 2 during the replacement, so waiting on the count cannot see it;
            // this loop waits for the type at position 1 to become SVGA instead.
            long end = System.currentTimeMillis() + 5000;
            while (adapter.getItem(1).type != RoomMsgItem.SVGA && System.currentTimeMillis() < end) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper();
            }
            // A count of 2, not 3, proves the welcome line was replaced rather than appended to.
            assertEquals(2, adapter.getItemCount());
            RoomMsgItem svga = adapter.getItem(1);
            assertEquals(RoomMsgItem.SVGA, svga.type);
            // a hidden sender shows as 神秘人 and cannot be tapped
            assertEquals("神秘人：@Tom ", svga.content.toString());
            assertFalse(svga.canclick);
            // The JSON carries no loop field, yet the resulting line is marked to loop.
            assertTrue(svga.svga_loop);
        } finally {
            view.release();
        }
    }

    /**
     * Each round sleeps 5 ms and runs queued main-Looper tasks until count is reached or five
     * seconds pass; the final assertEquals turns a timeout into a failure and also fails if more
     * than count items arrived.
     */
    private static void await(RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (adapter.getItemCount() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, adapter.getItemCount());
    }
}
