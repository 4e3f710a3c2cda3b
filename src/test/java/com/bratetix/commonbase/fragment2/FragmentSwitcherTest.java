/*
 * Checks that FragmentSwitcher shows one page at a time in the HostActivity container. Showing a
 * page hides the one shown before and calls its onHide. Showing a page that is already added
 * unhides it and calls onShow again, with no second onLoadData and no second fragment in the
 * manager. PageFragment records load, show and hide in the order they happen.
 */
package com.bratetix.commonbase.fragment2;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bratetix.commonbase.HostActivity;
import com.bratetix.commonbase.ui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentSwitcherTest {

    public static class PageFragment extends BaseFragment {
        final List<String> events = new ArrayList<>();

        @Override
        protected void initLayout(Bundle savedInstanceState) {
            setRootView(new FrameLayout(getContext()));
        }

        @Override
        protected void onLoadData(Bundle savedInstanceState) {
            events.add("load");
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onHide() {
            events.add("hide");
        }
    }

    /**
     * Polls for about three seconds until the page has recorded "show", idling the main Looper
     * each round; it never fails on its own.
     */
    private static void settle(PageFragment page) throws InterruptedException {
        for (int i = 0; i < 300 && !page.events.contains("show"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showingAPageHidesTheCurrentOne() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentSwitcher switcher = new FragmentSwitcher(activity, activity.containerId);
        PageFragment hot = new PageFragment();
        PageFragment guizu = new PageFragment();

        switcher.showFragment(hot);
        // Waiting for hot's "show" before switching keeps its events in the order "load", "show",
        // "hide".
        settle(hot);
        switcher.showFragment(guizu);
        settle(guizu);
        assertTrue(hot.isHidden());
        assertFalse(guizu.isHidden());
        // hot got exactly one hide when guizu was shown.
        assertEquals(Arrays.asList("load", "show", "hide"), hot.events);
        assertEquals(Arrays.asList("load", "show"), guizu.events);

        switcher.showFragment(hot);
        // A single idle is used instead of settle, because hot already holds "show" and settle
        // would return at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hot.isHidden());
        assertTrue(guizu.isHidden());
        // shown again, not added and loaded again
        assertEquals(Arrays.asList("load", "show", "hide", "show"), hot.events);
        // Two fragments in the manager shows that re-showing hot did not add a duplicate.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
