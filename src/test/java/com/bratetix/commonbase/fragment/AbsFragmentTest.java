/*
 * Pins the order of lifecycle hooks in two fragment base classes by recording each hook's name as
 * it runs. In AbsFragment, initLayoutConfig runs first, then loadInBackground off the main thread,
 * then the remaining init and load hooks. With lazy loading off, the sequence ends in
 * loadOnVisible and onResumeData. With it on, the first visibility adds onFirstVisible and
 * loadOnVisible ahead of onFragmentShown. The BaseFragment from fragment.base runs onInitData only
 * after its root view has been laid out. Each test adds the fragment to a new HostActivity and
 * polls until the last expected hook appears.
 */
package com.bratetix.commonbase.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbsFragmentTest {

    public static class HookFragment extends AbsFragment {
        /**
         * The list is synchronized because loadInBackground appends from a worker thread while the
         * test thread reads it.
         */
        final List<String> hooks = Collections.synchronizedList(new ArrayList<String>());

        @Override
        protected void initLayoutConfig(Bundle b) {
            hooks.add("initLayoutConfig");
            // Both fragments supply a bare FrameLayout as their root, which is all the later hooks
            // and the isLaidOut check need.
            setRootView(new FrameLayout(getContext()));
        }

        @Override
        protected void loadInBackground() {
            // The recorded name shows which thread the hook ran on; the expected sequence holds
            // only the plain name, so a main-thread call fails the test.
            hooks.add(Looper.myLooper() == Looper.getMainLooper() ? "loadInBackground on main" : "loadInBackground");
        }

        @Override
        protected void initPresenters(Bundle b) {
            hooks.add("initPresenters");
        }

        @Override
        protected void initData(Bundle b) {
            hooks.add("initData");
        }

        @Override
        protected void loadLocalData(Bundle b) {
            hooks.add("loadLocalData");
        }

        @Override
        protected void requestServerData(Bundle b) {
            hooks.add("requestServerData");
        }

        @Override
        protected void initPopups(Bundle b) {
            hooks.add("initPopups");
        }

        @Override
        protected void loadRemoteData(Bundle b) {
            hooks.add("loadRemoteData");
        }

        @Override
        protected void initAdapters(Bundle b) {
            hooks.add("initAdapters");
        }

        @Override
        protected void initCallbacks(Bundle b) {
            hooks.add("initCallbacks");
        }

        @Override
        protected void initListeners(Bundle b) {
            hooks.add("initListeners");
        }

        @Override
        protected void setupViews(Bundle b) {
            hooks.add("setupViews");
        }

        @Override
        public void onFirstVisible() {
            hooks.add("onFirstVisible");
        }

        @Override
        public void loadOnVisible() {
            hooks.add("loadOnVisible");
        }

        @Override
        public void onFragmentShown() {
            hooks.add("onFragmentShown");
        }

        @Override
        protected void onResumeData() {
            hooks.add("onResumeData");
        }
    }

    public static class ChatLikeFragment extends com.bratetix.commonbase.fragment.base.BaseFragment {
        final List<String> hooks = new ArrayList<>();

        @Override
        protected void onSetLayout(Bundle b) {
            hooks.add("layout");
            setRootView(new FrameLayout(getContext()));
        }

        @Override
        protected void onFindView(Bundle b) {
            hooks.add("find");
        }

        @Override
        protected void onInitData(Bundle b) {
            // Records whether the view was already laid out when onInitData ran; the expected list
            // requires "data after layout".
            hooks.add(getView().isLaidOut() ? "data after layout" : "data before layout");
        }

        @Override
        protected void onInitViews(Bundle b) {
            hooks.add("views");
        }

        @Override
        protected void onInitListeners(Bundle b) {
            hooks.add("listeners");
        }
    }

    /**
     * Polls up to 300 rounds of 10 ms, about three seconds, idling the main Looper each round. It
     * never fails on a timeout; the caller's assertEquals reports any missing hook.
     */
    static void waitFor(List<String> hooks, String hook) throws InterruptedException {
        for (int i = 0; i < 300 && !hooks.contains(hook); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static HostActivity add(androidx.fragment.app.Fragment fragment) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commitNow attaches the fragment before returning, but later hooks may still be queued,
        // which is why tests call waitFor.
        activity.getSupportFragmentManager().beginTransaction().add(activity.containerId, fragment).commitNow();
        return activity;
    }

    @Test
    public void hooksRunInOrderAfterTheBackgroundLoad() throws Exception {
        HookFragment fragment = new HookFragment();
        // Lazy loading is turned off so the whole sequence runs on add, with no change in
        // visibility.
        fragment.setLazyLoad(false);
        add(fragment);
        waitFor(fragment.hooks, "onResumeData");
        // onFirstVisible and onFragmentShown are absent when lazy loading is off.
        assertEquals(Arrays.asList("initLayoutConfig", "loadInBackground", "initPresenters", "initData",
                "loadLocalData", "requestServerData", "initPopups", "loadRemoteData", "initAdapters",
                "initCallbacks", "initListeners", "setupViews", "loadOnVisible", "onResumeData"), fragment.hooks);
    }

    @Test
    public void lazyFragmentLoadsOnItsFirstVisit() throws Exception {
        HookFragment fragment = new HookFragment();
        // Without setLazyLoad(false), the first visible hint below is what triggers onFirstVisible
        // and loadOnVisible.
        add(fragment);
        waitFor(fragment.hooks, "onResumeData");
        // Clearing the list drops the add-time hooks, so the assertion sees only what the
        // visibility hints cause.
        fragment.hooks.clear();
        fragment.setUserVisibleHint(true);
        // The second true hint adds only onFragmentShown, because the first-visit hooks run once.
        fragment.setUserVisibleHint(true);
        // The hooks run synchronously inside setUserVisibleHint, so no wait is needed before this
        // check.
        assertEquals(Arrays.asList("onFirstVisible", "loadOnVisible", "onFragmentShown", "onFragmentShown"), fragment.hooks);
    }

    @Test
    public void baseFragmentHooksWaitForTheFirstLayout() throws Exception {
        ChatLikeFragment fragment = new ChatLikeFragment();
        add(fragment);
        waitFor(fragment.hooks, "listeners");
        assertEquals(Arrays.asList("layout", "find", "data after layout", "views", "listeners"), fragment.hooks);
    }
}
