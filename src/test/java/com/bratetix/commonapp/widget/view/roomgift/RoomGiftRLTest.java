/*
 * Drives the RoomGiftRL gift panel against a local ApiServer whose gift store is filled before
 * each test, so the panel's list arrives through GiftLoader and GiftCache. setUp waits until all
 * 13 gifts are cached before it builds the view, attaches it and sets a listener. The RecyclerView
 * lays out pages of 8 cells in 2 rows of 4: the category pages come first, then one bag page, and
 * empty cells are null items. Each send reaches the listener, which records the target, the gift,
 * the count and the running click count as one string per call.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RoomGiftRLTest {
    private ApiServer server;
    private RoomGiftRL view;
    private RecyclerView gifts;
    /**
     * Items may be null for padding cells; the cast is unchecked.
     */
    private BaseRecyclerAdapter<?, Gift> adapter;
    /**
     * One entry per send call, in the form userid giftid giftCount clickCount.
     */
    private final List<String> sent = new ArrayList<>();

    /** Ten gifts in 热门 (two pages), three in 豪华 (one page); the user holds 5 of gift 13. */
    @Before
    public void setUp() throws Exception {
        State state = new State();
        server = StandInServer.start(state);
        State.User me = StandInServer.login(state, "me");
        GiftApi.Store store = GiftApi.of(state);
        store.addCate("1", "热门");
        store.addCate("2", "豪华");
        // Gifts 1 to 10 go to category 1 and gifts 11 to 13 to category 2, each priced at ten
        // times its id.
        for (int i = 1; i <= 13; i++) {
            store.addGift(String.valueOf(i), "礼物" + i, String.valueOf(i * 10), i <= 10 ? "1" : "2");
        }
        store.addToBag(me.id, "13", 5);
        new GiftLoader(RuntimeEnvironment.getApplication()).loadGiftList();
        // Loading is asynchronous; the view is built only once the cache holds all 13 gifts.
        StandInServer.await(() -> GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).size() == 13);

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        view = new RoomGiftRL(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(view);
        view.init(activity);
        // Every send below is addressed to user 10001.
        view.setTarget("10001", "主播");
        view.setListener(new RoomGiftRL.GiftSendListener() {
            @Override
            public void sendGift(String userid, String nickname, String giftid, int giftCount, int clickCount, String giftName, String giftIcon) {
                sent.add(userid + " " + giftid + " " + giftCount + " " + clickCount);
            }
        });
        gifts = view.findViewById(R.id.rv_gifts);
        adapter = (BaseRecyclerAdapter<?, Gift>) gifts.getAdapter();
        // Runs the main looper, so the first layout and binding happen.
        frames();
    }

    @After
    public void tearDown() {
        // The view is released before the server stops.
        view.release();
        server.stop();
    }

    @Test
    public void pagesGiftsByCategorySelectsGiftAndCountAndHandsTheSendToTheListener() throws Exception {
        // 2 + 1 category pages and the bag page; each page is read column by column
        assertEquals(32, adapter.getItemCount());
        // In column order, positions 0 to 3 hold gifts 1, 5, 2 and 6, read from rows 1 2 3 4 and 5
        // 6 7 8.
        assertEquals("1", adapter.getItem(0).id);
        assertEquals("5", adapter.getItem(1).id);
        assertEquals("2", adapter.getItem(2).id);
        assertEquals("10", adapter.getItem(10).id);
        // Page two starts at 8 and holds only gifts 9 and 10, both in the top row, so position 9
        // (lower cell of the first column) is empty and gift 10 falls at 10.
        assertNull(adapter.getItem(9));
        // Page three starts at 16 with the first gift of category 2.
        assertEquals("11", adapter.getItem(16).id);
        LinearLayout dots = view.findViewById(R.id.giftinde);
        // One dot per page of the current category.
        assertEquals(2, dots.getChildCount());

        click(gifts, 0);
        view.findViewById(R.id.countLL).performClick();
        view.findViewById(R.id.tv_count_10).performClick();
        // The count chosen in the count list shows next to the send button.
        assertEquals("10", ((TextView) view.findViewById(R.id.tv_selectedcount)).getText().toString());
        view.findViewById(R.id.tv_sendgift).performClick();
        // the combo button takes the send button's place and adds to the running total
        View combo = view.findViewById(R.id.giftplusRL);
        assertEquals(View.VISIBLE, combo.getVisibility());
        // The second press reports click count 20, the total of two sends of 10.
        combo.performClick();
        assertEquals("[10001 1 10 10, 10001 1 10 20]", sent.toString());

        // Category 2 fits on one page, so one dot remains.
        click((RecyclerView) view.findViewById(R.id.rv_cate), 1);
        assertEquals(1, dots.getChildCount());
        frames();
        click(gifts, 16);
        // Selection moves to gift 11 and is cleared from gift 1.
        assertTrue(adapter.getItem(16).selected);
        assertFalse(adapter.getItem(0).selected);
    }

    @Test
    public void bagShowsTheServersItemsAndTheirStock() throws Exception {
        view.show();
        // The bag page fills only after show, so its first cell is polled for.
        await(() -> adapter.getItem(24) != null);
        Gift bag = adapter.getItem(24);
        assertEquals("13", bag.id);
        assertTrue(bag.isBagGift());
        assertEquals(5, bag.itemnum);

        // Index 2 of the category list is the bag.
        click((RecyclerView) view.findViewById(R.id.rv_cate), 2);
        frames();
        click(gifts, 24);
        TextView send = view.findViewById(R.id.tv_sendgift);
        view.findViewById(R.id.tv_count_10).performClick();
        // A count of 10 exceeds the 5 in stock, so sending is disabled.
        assertFalse(send.isEnabled());
        view.findViewById(R.id.tv_count_5).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending all 5 reports a click count of 5.
        assertEquals("[10001 13 5 5]", sent.toString());
        // the last of the stock is gone: the bag page is empty again
        assertNull(adapter.getItem(24));
        // The page count stays at 4, and the bag page is left as padding.
        assertEquals(32, adapter.getItemCount());
    }

    private static void click(RecyclerView list, int position) throws InterruptedException {
        // Holders exist only after layout, so the looper runs first.
        frames();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void frames() {
        // Runs main-looper tasks due within the next 100 ms of its clock.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 10 s of real time. Server replies arrive on other threads, so each round
        // sleeps and then runs the main looper to deliver them.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the stand-in server");
            }
            Thread.sleep(5);
            frames();
        }
    }
}
