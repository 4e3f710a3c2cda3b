/*
 * Draws a path of touches on PathImageTouchView for a gift priced 10, then checks the running
 * price and what is sent. The view gets a fixed 400 by 800 size, so touch points become fractions
 * of its width and height. Each touch is a single ACTION_DOWN event. The send goes to the selected
 * receiver, with the point count as both counts and with the normalized points.
 */
package com.bratetix.commonapp.widget.view.roomlux.path;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PathImageTouchViewTest {

    @Test
    public void aDrawnPathGivesThePointCountAndPrice() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PathImageTouchView view = new PathImageTouchView(activity);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(view, new FrameLayout.LayoutParams(400, 800));
        Gift gift = new Gift();
        gift.id = "7";
        gift.price = "10";
        ArrayList<GiftReceUser> receivers = new ArrayList<>();
        GiftReceUser mic = new GiftReceUser();
        mic.userid = "10005";
        mic.nickname = "Mic";
        // The selected receiver, not the anchor 10001, gets the send.
        mic.isSelected = true;
        receivers.add(mic);
        final List<String> sent = new ArrayList<>();
        view.setListener(new PathImageTouchView.GiftSendListener() {
            @Override
            public void onSend(String receuid, String nickname, String gift_id, int gift_count, int continuous_count, ArrayList<ArrayList<Float>> points) {
                sent.add(receuid + " " + gift_id + " " + gift_count + " " + continuous_count + " " + points);
            }
        });
        view.show(gift, "10001", "Anchor", receivers);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());

        View touch = view.findViewById(R.id.touchRL);
        touch(touch, 100, 200);
        touch(touch, 100, 200); // the same place again adds nothing
        touch(touch, 200, 400);
        touch(touch, 300, 600);
        // Three distinct points at price 10 give 30.
        assertEquals("30", ((TextView) view.findViewById(R.id.tv_money)).getText().toString());

        view.findViewById(R.id.tv_sendgift).performClick();
        // Gift count and continuous count both equal the 3 points, and each point is x/400, y/800.
        assertEquals("[10005 7 3 3 [[0.25, 0.25], [0.5, 0.5], [0.75, 0.75]]]", sent.toString());
        // Sending hides the view.
        assertEquals(View.GONE, view.getVisibility());
    }

    /** Touches closer than 100 ms to the last one are dropped, so each waits a little longer. */
    private static void touch(View view, float x, float y) throws InterruptedException {
        // Moves both clocks past the 100 ms limit: the real one by sleeping, the looper's by
        // idling.
        Thread.sleep(110);
        ShadowLooper.idleMainLooper(110, TimeUnit.MILLISECONDS);
        // Down time and event time are both now; the coordinates are relative to the touch view.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
