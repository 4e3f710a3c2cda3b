package com.bratetix.commonapp.testutil;

import android.app.Application;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.startup.MetadataLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.State;

import static org.junit.Assert.fail;

/**
 * Starts the stand-in server in-process on a free port and points the app at it; Downloader
 * answers on the main looper, so await() idles it until the answer is there.
 */
public class StandInServer {

    /**
     * Call before registering anything on EventBus.getDefault(), since this replaces the default
     * instance.
     */
    public static ApiServer start(State state) throws Exception {
        // Robolectric drops the main looper's messages after each test; the default EventBus would
        // go on waiting for one it posted there and deliver nothing to the main thread again
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Port 0 lets the system pick a free port; baseUrl() reports the one chosen.
        ApiServer server = new ApiServer(state).start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The loader gets no activity here, only the application passed to setApiHost.
        new MetadataLoader(null).setApiHost(server.baseUrl(), app);
        return server;
    }

    /** Adds a user to the server and logs the app in as him. */
    public static State.User login(State state, String nickname) {
        // Each call adds a new user, whose token is "token-" plus the nickname.
        State.User user = state.addUser(nickname, "token-" + nickname);
        UserCache cache = new UserCache();
        cache.userid = user.id;
        cache.usernumber = user.haoma;
        cache.nickname = user.nickname;
        cache.token = user.token;
        UserCache.saveCache(RuntimeEnvironment.getApplication(), cache);
        return user;
    }

    public static void logout() {
        // An empty UserCache saved over the login one leaves the app logged out.
        UserCache.saveCache(RuntimeEnvironment.getApplication(), new UserCache());
    }

    /**
     * Polls every 5 ms and idles the main looper each round so Downloader's callbacks run; fails
     * after 10 s. A condition already true returns before anything queued has run.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the stand-in server");
            }
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }
}
