/*
 * Drives the home screen's lists end to end against a State filled per test and served by
 * StandInServer. Each test opens MainActivity, picks a tab or tag, and waits for the visible
 * fragment's rv_list. It then checks which lives land in the recommend view, the list, the banner
 * or a started intent. The helpers find the non-hidden fragment, read nicknames from bound rows
 * and collect visible recommend names. Every activity goes through open() so tearDown can shut it
 * down before the server stops.
 */
package com.bratetix.commonapp.module.hot;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.hot.recommendview.GuiZuRecListData;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.taglist.TagLiveActivity;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.testutil.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import server.ApiServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private State state;
    private ApiServer server;
    /**
     * Filled by open() in order of opening, so tearDown can pause, stop and destroy each one.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests stay registered on the default bus; the hot page takes every
        // HotLiveStatus, so this test starts with a bus of its own
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Each test gets a new State holding two tags, "1" and "2", before any lives are added.
        state = new State();
        state.hot.addTag("1", "新秀", 2);
        state.hot.addTag("2", "唱歌", 2);
        server = StandInServer.start(state);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** count lives named a0.., online falling with the index; every third one also sings (tag 2). */
    private void addLives(int count) {
        for (int i = 0; i < count; i++) {
            // For count 5 this makes a0…a4 with tokens t0…t4 and online 10000 down to 9996. a0 and
            // a3 get tag "2" and the rest tag "9".
            state.hot.addLive(state.addUser("a" + i, "t" + i), "live " + i, 10000 - i, i % 3 == 0 ? "2" : "9");
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private void openMain() {
        main = open(MainActivity.class, null);
    }

    private RecyclerView list(android.app.Activity activity, int containerId) {
        return activity.findViewById(containerId).findViewById(R.id.rv_list);
    }

    private RecyclerView shownList() throws Exception {
        // Idling first lets pending fragment transactions, such as a tab switch, commit before the
        // shown fragment is looked up.
        idle();
        StandInServer.await(() -> shownFragment().getView() != null && shownFragment().getView().findViewById(R.id.rv_list) != null);
        return shownFragment().getView().findViewById(R.id.rv_list);
    }

    private Fragment shownFragment() {
        // Returns the first fragment in manager order that is not hidden, or null when every
        // fragment is hidden or none exist.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static String nickname(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives a holder only for a bound row, so callers scroll
        // or idle until the position is laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_live_nickname)).getText().toString();
    }

    private static ArrayList<String> recNames(android.app.Activity activity) {
        ArrayList<String> names = new ArrayList<>();
        ViewGroup recView = activity.findViewById(R.id.hotrecview);
        // Slots that are not VISIBLE are skipped, so a recommend view with fewer lives than slots
        // lists only the filled ones.
        for (int i = 0; i < recView.getChildCount(); i++) {
            if (recView.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) recView.getChildAt(i).findViewById(R.id.tv_live_nickname)).getText().toString());
            }
        }
        return names;
    }

    private static View childWithText(ViewGroup group, String text) {
        // Searches depth first and returns the first TextView whose text equals the given string,
        // or null if none matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup && childWithText((ViewGroup) child, text) != null) {
                return childWithText((ViewGroup) child, text);
            }
        }
        return null;
    }

    private void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hotFirstPageGivesTwoLivesToTheRecommendViewAndATapOpensTheRoom() throws Exception {
        // Five lives give a first page of a0…a4. The test expects a0 and a1 in the recommend view
        // and the other three, starting with a2, in the list.
        addLives(5);
        openMain();
        RecyclerView list = shownList();
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        idle();
        assertEquals("[a0, a1]", recNames(main).toString());
        assertEquals("a2", nickname(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), started.getComponent().getClassName());
        // The room number passed on must be the haoma of the user with token t2, the owner of the
        // tapped row.
        assertEquals(state.userByToken("t2").haoma, started.getStringExtra("ROOMNUMBER"));
    }

    @Test
    public void loadMoreAtTheEndAndPullToRefresh() throws Exception {
        // With 150 lives, 98 listed rows plus two recommended imply a first page of 100. Scrolling
        // to the last row should load the remaining 50, giving 148.
        addLives(150);
        openMain();
        RecyclerView list = shownList();
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 98);
        list.scrollToPosition(97);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 148);

        list.scrollToPosition(0);
        idle();
        // A live with online 99999 outranks every existing one, so after the refresh it is
        // expected first in the recommend view, ahead of a0.
        state.hot.addLive(state.addUser("star", "t-star"), "new", 99999);
        View pull = main.findViewById(R.id.pullView);
        long t = SystemClock.uptimeMillis();
        // A drag from y=10 to y=500 at x=100 over 30 ms pulls the list down by 490 px and
        // releases, which should trigger a reload of the first page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
        StandInServer.await(() -> recNames(main).contains("star"));
        assertEquals("[star, a0]", recNames(main).toString());
        // the new first page: star and a0 above, 98 listed again
        StandInServer.await(() -> list.getAdapter().getItemCount() == 98);
    }

    @Test
    public void pickingATagReloadsTheListForThatTag() throws Exception {
        // Twelve lives give ten listed rows when all tags are shown, two being in the recommend
        // view.
        addLives(12);
        openMain();
        RecyclerView list = shownList();
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Tapping the tile with tag "2"'s name reloads the list for that tag only.
        childWithText(main.findViewById(R.id.tagView), "唱歌").performClick();
        // a0 a3 a6 a9 sing: two in the recommend view, two in the list
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("[a0, a3]", recNames(main).toString());
        assertEquals("a6", nickname(list, 0));
        assertEquals("a9", nickname(list, 1));
    }

    @Test
    public void nobleListShowsOnlyItsOwnResults() throws Exception {
        addLives(4);
        // Tokens t1 and t3 belong to a1 and a3. Only these two lives get a guizhu value, and only
        // they are expected on the noble list.
        state.hot.addLive(state.userByToken("t1"), "noble", 50).guizhu = 2;
        state.hot.addLive(state.userByToken("t3"), "noble", 60).guizhu = 5;
        openMain();
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // The tab at index 1 is the one expected to show the noble list.
        tabs.getChildAt(1).performClick();
        RecyclerView list = shownList();
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle();
        // a3 (guizhu 5, online 60) is expected above a1 (guizhu 2, online 50).
        assertEquals("a3", nickname(list, 0));
        assertEquals("a1", nickname(list, 1));

        GuiZuRecListData other = new GuiZuRecListData();
        // A hashCode one off from the shown fragment marks the event as meant for another list, so
        // the count must stay 2 after the post.
        other.hashCode = shownFragment().hashCode() + 1;
        other.livelist = new ArrayList<>();
        other.livelist.add(new LiveItem());
        EventBus.getDefault().post(other);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void secondTapOnTheShownTabScrollsBackToTheTop() throws Exception {
        addLives(40);
        openMain();
        RecyclerView list = shownList();
        // Forty lives leave 38 in the list once two go to the recommend view.
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 38);
        list.scrollToPosition(30);
        idle();
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // Tab 0 is already shown, so this second tap is expected to scroll its list back to
        // position 0 rather than switch pages.
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(0, manager.findFirstVisibleItemPosition());
    }

    @Test
    public void bannerNoticeAndLabaShowTheServersData() throws Exception {
        // Two ads are placed "hot" and one "room". The banner should show only the two hot ones,
        // and a tap opens the first, "sale".
        state.hot.addAdv("sale", "iumobile/h5/sale.php", "hot");
        state.hot.addAdv("event", "iumobile/h5/event.php", "hot");
        state.hot.addAdv("elsewhere", "x", "room");
        state.hot.setNotice("be nice", "iumobile/h5/rules.php");
        state.hot.addLaba(state.addUser("fan", "t-fan"), "hello all", "");
        openMain();
        ViewGroup banner = main.findViewById(R.id.advbanner);
        StandInServer.await(() -> banner.getChildCount() == 2);
        // a tap opens the ad's page on the server by its full address
        banner.performClick();
        assertEquals(server.baseUrl() + "iumobile/h5/sale.php", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
        TextView notice = main.findViewById(R.id.marqueeNoticeView);
        assertEquals("be nice", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
        ViewGroup laba = main.findViewById(R.id.vBannerView);
        StandInServer.await(() -> laba.getChildCount() == 1);
        // The laba line is the sender's nickname, a full-width colon, then the text.
        assertEquals("fan：hello all", ((TextView) laba.getChildAt(0)).getText().toString());
    }

    @Test
    public void tagLiveScreenShowsTheTappedTagsLivesAndScrollsByItself() throws Exception {
        // Of 36 lives, those with i divisible by 3 (a0, a3 … a33) carry tag "2", which gives the
        // twelve rows expected on the tag screen.
        addLives(36);
        openMain();
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // The tab at index 2 holds the tag tiles, under tagView_a.
        tabs.getChildAt(2).performClick();
        shownList();
        View tiles = shownFragment().getView().findViewById(R.id.tagView_a);
        StandInServer.await(() -> childWithText((ViewGroup) tiles, "唱歌") != null);
        childWithText((ViewGroup) tiles, "唱歌").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TagLiveActivity.class.getName(), intent.getComponent().getClassName());
        // The tag travels to the tag screen as a serialized TagItem under "TAG", with id "2" for
        // the tapped tile.
        assertEquals("2", ((TagItem) intent.getSerializableExtra("TAG")).id);

        TagLiveActivity tagScreen = open(TagLiveActivity.class, intent);
        RecyclerView list = list(tagScreen, R.id.fl_tag_container);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        idle();
        assertEquals("a0", nickname(list, 0));
        assertEquals(0, list.computeVerticalScrollOffset());
        // Running the main looper with the clock moved 3.5 s lets timed tasks fire. A non-zero
        // scroll offset afterwards shows the list scrolled without any touch.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(list.computeVerticalScrollOffset() > 0);
    }
}
