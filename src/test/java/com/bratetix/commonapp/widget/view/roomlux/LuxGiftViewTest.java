/*
 * Plays two luxury gifts through LuxGiftView and follows them from the server's zip packages to
 * the end of their animations. The local gift store gets two gifts and a zip for each, and the
 * cache must hold both gifts before playback starts. playGiftById leads to the package being
 * unpacked under PathConfig.giftDir and an entry being added to giftQueue. The head of the queue
 * is the gift being played; when its animation ends it is removed and the next one plays. Every
 * check goes through a polling await.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.view.ViewGroup;

import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.commonbase.config.PathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.GiftApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LuxGiftViewTest {

    @Test
    public void aLuxuryGiftIsFetchedPreparedAndPlayedAndTheQueueMovesOn() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        StandInServer.login(state, "me");
        GiftApi.Store store = GiftApi.of(state);
        store.addGift("1", "跑车", "100", "1");
        store.addGift("2", "火箭", "500", "1");
        for (String name : new String[]{"gift_1", "gift_2"}) {
            // Each zip holds a JSON config and one svga file named after the gift; repeat 1 gives
            // the single loop after which the queue moves on.
            GiftApi.putZip(state, name, "{\"version\":\"1\",\"mode\":\"svga\",\"repeat\":1}",
                    Collections.singletonMap(name + ".svga", ("svga of " + name).getBytes("UTF-8")));
        }
        new GiftLoader(RuntimeEnvironment.getApplication()).loadGiftList();
        StandInServer.await(() -> GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).size() == 2);

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final LuxGiftView view = new LuxGiftView(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(view);
        // Registered before any gift is requested, and released in the finally block.
        view.register();
        try {
            view.playGiftById("1", false);
            // The queue may still be null right after the request, so the check allows for that.
            await(() -> view.giftQueue != null && view.giftQueue.size() == 1);
            // The first package has been unpacked into its own gift_1 folder in the gift
            // directory.
            assertTrue(new File(PathConfig.giftDir + "gift_1/gift_1.svga").isFile());
            view.playGiftById("2", false);
            await(() -> view.giftQueue.size() == 2);
            assertTrue(view.isPlaying());
            // The head of the queue is the gift playing; the second waits behind it.
            assertEquals("gift_1", view.giftQueue.get(0).giftid);
            assertTrue(view.giftQueue.get(0).svga.endsWith("gift_1/gift_1.svga"));

            // the first gift's animation ends after its one loop, and the second one plays
            await(() -> view.giftQueue.size() == 1);
            assertEquals("gift_2", view.giftQueue.get(0).giftid);
            assertTrue(view.isPlaying());
            await(() -> view.giftQueue.isEmpty());
            // Once the queue is empty, the view reports that nothing is playing.
            assertFalse(view.isPlaying());
        } finally {
            view.release();
            server.stop();
        }
    }

    /** Workers unzip and prepare off the main thread; the animations run on its clock. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s of real time. Each round sleeps so worker threads progress, then
        // advances the main looper by 50 ms so animation frames run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("gift did not get there");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
