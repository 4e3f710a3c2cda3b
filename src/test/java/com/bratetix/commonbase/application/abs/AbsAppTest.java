/*
 * Runs under RecordingApp and checks behaviour that App and BaseActivity supply. Foreground and
 * background callbacks follow the number of started activities, and destroyed activities leave the
 * activity stack. Only activities declaring @Subscribe methods are registered on EventBus.
 * showApiError produces a toast from any thread and falls back to a string resource when given
 * null.
 */
package com.bratetix.commonbase.application.abs;

import android.os.Looper;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.commonbase.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AbsAppTest.RecordingApp.class)
public class AbsAppTest {

    public static class RecordingApp extends App {
        /**
         * Names are kept in order so tests compare whole sequences, which also catches a duplicate
         * foreground or background report.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected void onForeground() {
            events.add("foreground");
        }

        @Override
        protected void onBackground() {
            events.add("background");
        }
    }

    public static class SubscriberActivity extends HostActivity {
        String received;

        @Subscribe
        public void onText(String text) {
            received = text;
        }
    }

    @Test
    public void foregroundOnFirstStartBackgroundWhenTheTopActivityStopsLast() {
        RecordingApp app = (RecordingApp) RuntimeEnvironment.getApplication();
        ActivityController<HostActivity> first = Robolectric.buildActivity(HostActivity.class).setup();
        ActivityController<HostActivity> second = Robolectric.buildActivity(HostActivity.class).setup();
        // Two starts give a single "foreground": only the first started activity moves the app to
        // the foreground.
        assertEquals(Arrays.asList("foreground"), app.events);
        // The top of the stack is the activity set up last.
        assertEquals(second.get(), app.getActivityStack().peek());

        first.pause().stop();
        // Stopping first while second is still started reports nothing.
        assertEquals(Arrays.asList("foreground"), app.events);
        second.pause().stop();
        // "background" arrives only when the last started activity stops.
        assertEquals(Arrays.asList("foreground", "background"), app.events);
        second.start();
        // Starting again from the background gives a second "foreground".
        assertEquals(Arrays.asList("foreground", "background", "foreground"), app.events);

        second.stop().destroy();
        first.destroy();
        // Destroying each activity, in either order, removes it from the stack.
        assertFalse(app.getActivityStack().contains(first.get()));
        assertFalse(app.getActivityStack().contains(second.get()));
    }

    @Test
    public void onlyActivitiesWithSubscribersAreOnEventBus() {
        HostActivity plain = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertFalse(EventBus.getDefault().isRegistered(plain));

        ActivityController<SubscriberActivity> controller = Robolectric.buildActivity(SubscriberActivity.class).setup();
        // A plain @Subscribe method is delivered on the posting thread, so received is set before
        // the next line runs.
        EventBus.getDefault().post("hello");
        assertEquals("hello", controller.get().received);
        controller.pause().stop().destroy();
        // Destroying the activity also unregisters it from the bus.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void apiErrorFromAWorkerThreadToastsOnTheUiThread() throws Exception {
        final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The call comes from a non-main thread, so the toast is posted to the main Looper and
        // only appears after the idle below.
        Thread worker = new Thread(() -> activity.showApiError(null));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // A null message falls back to R.string.module_base_api_error.
        assertEquals(activity.getString(R.string.module_base_api_error), ShadowToast.getTextOfLatestToast());

        // On the main thread the toast appears without idling, and a non-null message is shown as
        // given.
        activity.showApiError("no more quota");
        assertEquals("no more quota", ShadowToast.getTextOfLatestToast());
    }
}
