/*
 * Drives ClanRequester against an in-process API server that holds three clans owned by one user,
 * while the app is logged in as a second user. Results come back as EventBus posts, and the Events
 * subscriber keeps each one in a field. Each test calls a requester method, then
 * StandInServer.await polls and idles the main looper until the matching field is filled. setUp
 * registers events only after StandInServer.start, because start resets the default EventBus
 * instance and a subscriber registered earlier would sit on the dropped bus.
 */
package com.bratetix.commonapp.request.clan;

import com.bratetix.commonapp.module.clan.detail.JiaZuDetailStatus;
import com.bratetix.commonapp.module.clan.detail.JoinExitStatus;
import com.bratetix.commonapp.module.clan.list.JiaZuListStatus;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClanRequesterTest {
    private ApiServer server;
    private State state;
    private State.User user;
    private State.Clan clan;
    private BaseActivity activity;
    private ClanRequester requester;
    /**
     * JUnit builds a new test instance for each test, so these fields start out null every time.
     */
    private final Events events = new Events();

    /**
     * Concrete BaseActivity subclass so Robolectric can build one to hand to loadDetail, applyJoin
     * and applyQuit.
     */
    public static class ClanActivity extends BaseActivity {
    }

    /**
     * Each handler keeps only the latest status of its type, so a test clears a field before it
     * waits for a second answer of the same type.
     */
    public static class Events {
        JiaZuListStatus list;
        JiaZuDetailStatus detail;
        JoinExitStatus joinExit;

        @Subscribe
        public void onList(JiaZuListStatus status) {
            list = status;
        }

        @Subscribe
        public void onDetail(JiaZuDetailStatus status) {
            detail = status;
        }

        @Subscribe
        public void onJoinExit(JoinExitStatus status) {
            joinExit = status;
        }
    }

    @Before
    public void setUp() throws Exception {
        state = new State();
        // Clans are added in the order Stars, Wind, Rain, which listPages relies on when it reads
        // the second page.
        State.User owner = state.addUser("owner", "owner-token");
        clan = state.addClan("Stars", owner.id);
        state.addClan("Wind", owner.id);
        state.addClan("Rain", owner.id);
        server = StandInServer.start(state);
        // The logged-in user is not the owner, so this user starts outside every clan.
        user = StandInServer.login(state, "fan");
        activity = Robolectric.buildActivity(ClanActivity.class).setup().get();
        requester = new ClanRequester(activity.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    @Test
    public void listPages() throws Exception {
        // Three clans at two per page leave only Rain on page 2, and a page of 1 out of 2 makes
        // isFullPage false.
        requester.loadList(2, 2);
        StandInServer.await(() -> events.list != null);
        assertEquals(1, events.list.list.size());
        assertEquals("Rain", events.list.list.get(0).name);
        assertFalse(ClanRequester.isFullPage(events.list.list, 2));
    }

    @Test
    public void detailJoinAndQuit() throws Exception {
        requester.loadDetail(activity, clan.id);
        StandInServer.await(() -> events.detail != null);
        assertEquals(clan.id, events.detail.clanid);
        // Before anyone joins, the owner is the only member counted.
        assertEquals(1, events.detail.detail.member_num);
        // is_member is a string flag: "0" before joining and "1" after.
        assertEquals("0", events.detail.detail.is_member);

        requester.applyJoin(activity, clan.id);
        StandInServer.await(() -> events.joinExit != null);
        assertTrue(events.joinExit.success);
        // The join is also checked in the server's State, not only through the event.
        assertTrue(clan.members.contains(user.id));

        // Cleared so the await waits for the new detail instead of returning at once on the old
        // one.
        events.detail = null;
        requester.loadDetail(activity, clan.id);
        StandInServer.await(() -> events.detail != null);
        // The owner plus the user who just joined.
        assertEquals(2, events.detail.detail.members.size());
        assertEquals("1", events.detail.detail.is_member);

        events.joinExit = null;
        requester.applyQuit(activity, clan.id);
        StandInServer.await(() -> events.joinExit != null);
        assertFalse(clan.members.contains(user.id));
    }

    @Test
    public void apiErrorsShowThroughBaseActivity() throws Exception {
        // Quitting a clan the user never joined produces an API error, which shows as a toast
        // through BaseActivity and leaves the activity open.
        requester.applyQuit(activity, clan.id);
        StandInServer.await(() -> "你不是该家族成员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // An unknown clan id on the detail request also shows its error as a toast, but it
        // finishes the activity.
        requester.loadDetail(activity, "99");
        StandInServer.await(() -> "家族不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The failed quit posted no JoinExitStatus.
        assertEquals(null, events.joinExit);
    }
}
