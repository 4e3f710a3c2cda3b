/*
 * Checks what LauncherActivity does at start. The first test checks that it starts MainActivity,
 * finishes itself, and that the new MainActivity is on App's activity stack as the top one. The
 * second test serves a demo State from port 8089 with a signed-in viewer whose balance is 321. It
 * runs the launcher and waits until the gift cache is filled and the cached balance reads "321".
 * It then checks the push address built from the user's haoma. The server stops in finally.
 */
package com.bratetix.commonapp.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testutil.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherOpensMainScreenOnAppStack() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity is built from the launcher's intent by hand. Its presence on the stack
        // shows the activity registers itself when created.
        assertTrue(App.getInstance().getActivityStack().contains(main));
        assertTrue(App.getInstance().isTopActivity(main));
    }

    @Test
    public void launcherLoadsUserAndGifts() throws Exception {
        State state = State.demo();
        // the launcher points the app at the asset's host, so the server listens there
        ApiServer server = new ApiServer(state).start(8089);
        try {
            State.User user = StandInServer.login(state, "viewer");
            // The balance is set on the server side before the launcher runs, so reading "321"
            // back shows the cached user came from the server.
            user.balance = 321;
            Robolectric.buildActivity(LauncherActivity.class).setup();
            StandInServer.await(() -> !GiftCache.getGiftCache(App.getApp()).isEmpty()
                    && "321".equals(UserCache.getInstance().balance));
        // The expected push address is the local RTMP base followed by the viewer's haoma.
        assertEquals("rtmp://127.0.0.1/live/" + user.haoma, UserCache.getInstance().push_video_add);
        } finally {
            server.stop();
        }
    }
}
