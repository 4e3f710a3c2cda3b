/*
 * Builds RoomBottomIconView in code rather than from XML and exercises its click callbacks, its
 * unread badge and its choice of layout by attribute. The first test clicks the three
 * listener-backed views in order, then feeds several unread counts to the badge. The second test
 * passes a bottomMode attribute through a built AttributeSet.
 */
package com.bratetix.commonapp.widget.view.roombottomicon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RoomBottomIconViewTest {

    @Test
    public void reportsIconClicksAndShowsTheUnreadCount() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RoomBottomIconView view = new RoomBottomIconView(activity);
        // Each click is recorded, so one string check covers both the callbacks and their order.
        final List<String> clicks = new ArrayList<>();
        view.setListener(new RoomBottomIconView.RoomBottomIconListener() {
            @Override
            public void onGiftClick() {
                clicks.add("gift");
            }

            @Override
            public void onPrivateClick() {
                clicks.add("private");
            }

            @Override
            public void onMoreClick() {
                clicks.add("more");
            }
        });
        view.findViewById(R.id.iv_bottom_gift).performClick();
        // The private entry is clicked on its container, not on an icon.
        view.findViewById(R.id.bottom_privateRL).performClick();
        view.findViewById(R.id.iv_bottom_more).performClick();
        assertEquals("[gift, private, more]", clicks.toString());

        TextView unread = view.findViewById(R.id.tv_bottom_unread);
        view.setUnreadCount(7);
        assertEquals("7", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Counts too large for the badge show as 99+; 150 is one such count.
        view.setUnreadCount(150);
        assertEquals("99+", unread.getText().toString());
        view.setUnreadCount(0);
        // Zero hides the badge as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, unread.getVisibility());
    }

    @Test
    public void modeAttributeChoosesTheVoiceAnchorLayout() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Mode 3 selects a layout that contains the iv_bottom_vc view.
        RoomBottomIconView view = new RoomBottomIconView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bottomMode, "3").build());
        assertNotNull(view.findViewById(R.id.iv_bottom_vc));
        // After video is turned off and game mode is shown, the view reports game mode.
        view.setVideoOn(false);
        view.showGameMode();
        assertEquals(true, view.isGameMode());
    }
}
