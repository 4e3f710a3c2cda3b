/*
 * Tests PKValueView, the PK score bar, under Robolectric: names, scores and bar widths, a
 * countdown that posts PkTimeDownData on the default EventBus when it ends, the winner cover and
 * the punishment phase. Two more tests check that the red-left color mode swaps the sides and that
 * two-way mode restores the layout after three-way mode. The field timeDown holds the last event
 * received.
 */
package com.bratetix.commonapp.module.room.extra;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKValueViewTest {
    private PkTimeDownData timeDown;

    @Subscribe
    public void onTimeDown(PkTimeDownData data) {
        timeDown = data;
    }

    @Test
    public void showsBothScoresCountsDownAndShowsTheResult() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PKValueView view = new PKValueView(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(view, new FrameLayout.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        // Registered before the timer starts, so the end-of-countdown event reaches onTimeDown.
        EventBus.getDefault().register(this);
        try {
            view.setColorMode(PKValueView.MODE_BLUE_LEFT);
            view.setValues("小鹿", "晚风");
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals("小鹿", ((TextView) view.findViewById(R.id.tv_fqr)).getText().toString());

            // bars split what is left beside the middle mark and two 150px minimums by score
            view.setBarValues("300", "100", "0");
            assertEquals("300", ((TextView) view.findViewById(R.id.tv_fqrv)).getText().toString());
            assertEquals("100", ((TextView) view.findViewById(R.id.tv_jsrv)).getText().toString());
            // rest is what is left after the mid mark and the two 150 px minimums; for example, a
            // 100 px mid gives rest 600, the 300:100 split gives 0.75 to the left, so left = 450 +
            // 150 = 600 and right = 150 + 150 = 300.
            int rest = view.getWidth() - view.findViewById(R.id.mid).getWidth() - 300;
            assertEquals((int) (rest * 0.75f) + 150, view.findViewById(R.id.pr_left).getLayoutParams().width);
            // The right side takes the remainder, so both widths always add up to rest + 300 with
            // no rounding loss.
            assertEquals(rest - (int) (rest * 0.75f) + 150, view.findViewById(R.id.pr_right).getLayoutParams().width);

            view.startTiming(5000);
            TextView time = view.findViewById(R.id.tv_time);
            assertEquals("00:05", time.getText().toString());
            // The countdown runs on looper time, so the clock is advanced here rather than waited
            // for in real time.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            assertEquals("00:02", time.getText().toString());
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            // Running past the remaining time ends the countdown, which posts an event with
            // isStartTime set.
            assertTrue(timeDown.isStartTime);

            long end = System.currentTimeMillis() + 5000;
            // drawBitmap fills in off the main thread, so this polls for up to 5 seconds of real
            // time before the cover is used; on timeout the loop just ends.
            while (view.drawBitmap == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            view.setCoverStates(true, false, false);
            ImageView status = view.findViewById(R.id.iv_status);
            assertEquals(View.VISIBLE, status.getVisibility());
            // The winner cover is the very bitmap the view holds, not a copy.
            assertSame(view.winnerBitmap, ((BitmapDrawable) status.getDrawable()).getBitmap());

            view.showEndedTime(3000);
            // After showEndedTime the label reads 惩罚 ("punishment") followed by a space.
            assertEquals("惩罚 ", ((TextView) view.findViewById(R.id.tv_time_name)).getText().toString());
        } finally {
            EventBus.getDefault().unregister(this);
            // Runs after unregistering, even if an assertion fails.
            view.destroy();
        }
    }

    @Test
    public void redOnTheLeftSwapsTheSides() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PKValueView view = new PKValueView(activity);
        view.setColorMode(PKValueView.MODE_RED_LEFT);
        view.setValues("小鹿", "晚风");
        view.setBarValues("300", "100", "0");
        // With red on the left, the second name and its score, 100, take the left-side fields.
        assertEquals("晚风", ((TextView) view.findViewById(R.id.tv_fqr)).getText().toString());
        assertEquals("100", ((TextView) view.findViewById(R.id.tv_fqrv)).getText().toString());
        view.destroy();
    }

    @Test
    public void aTwoWayPkAfterAThreeWayOneHasTwoBarsAgain() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PKValueView view = new PKValueView(activity);
        view.showThreeMode();
        // Three-way mode uses a layout that has pr_mid and no tv_fqr.
        assertTrue(view.findViewById(R.id.pr_mid) != null && view.findViewById(R.id.tv_fqr) == null);
        view.showTwoMode();
        // Switching back removes pr_mid and brings back the mid mark of the two-side layout.
        assertTrue(view.findViewById(R.id.pr_mid) == null && view.findViewById(R.id.mid) != null);
        view.destroy();
    }
}
