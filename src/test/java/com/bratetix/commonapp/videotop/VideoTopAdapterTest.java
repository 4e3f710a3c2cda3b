/*
 * Builds a VideoTopAdapter over three posts, two with videotop "1" and one with "0". It attaches
 * the adapter to a RecyclerView inside a HostActivity container and idles the main looper so the
 * rows are laid out and bound. It then checks that view type and header string follow each item's
 * videotop state, and that a bound row's info text is built from the post's counts. Last it checks
 * clicks through ActivityRouter: a row in use opens a screen, while a row not in use opens nothing
 * but its buy button does.
 */
package com.bratetix.commonapp.videotop;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTopAdapterTest {

    @Test
    public void groupsItemsByStateAndOpensTheBuyScreen() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ArrayList<DynamicItem> items = new ArrayList<>();
        items.add(item("1", "1"));
        items.add(item("2", "1"));
        items.add(item("3", "0"));
        VideoTopAdapter adapter = new VideoTopAdapter(activity, items);
        adapter.setActivity(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(activity.containerId)).addView(list, new FrameLayout.LayoutParams(720, 1280));
        ShadowLooper.idleMainLooper();

        assertEquals(VideoTopAdapter.TYPE_USING, adapter.getItemViewType(1));
        assertEquals(VideoTopAdapter.TYPE_NOUSING, adapter.getItemViewType(2));
        // one header per group: the string changes only where the state does
        assertEquals(adapter.getHeaderString(0), adapter.getHeaderString(1));
        assertNotEquals(adapter.getHeaderString(1), adapter.getHeaderString(2));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        // For item 3, view_num is 3 * 10 = "30" and like_num is "3", placed around a two-space
        // separator.
        assertEquals(activity.getString(R.string.videotop_item_desformat, "30", "  ", "3"),
                ((TextView) row.itemView.findViewById(R.id.tv_info)).getText().toString());

        // Both router keys point at HostActivity, so each start can be read back from the shadow
        // activity as an intent.
        ActivityRouter.register("VIDEOTOPBUYACTIVITY", HostActivity.class);
        ActivityRouter.register("VIDEOTOPDETAILACTIVITY", HostActivity.class);
        // a row not in use opens nothing; its buy button opens the buy screen with the post
        row.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row.itemView.findViewById(R.id.tv_buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        // The buy intent carries the whole post under "DYNAMIC".
        assertEquals("3", ((DynamicItem) buy.getSerializableExtra("DYNAMIC")).id);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", ((DynamicItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("DYNAMIC")).id);
    }

    /**
     * view_num is ten times the id, so each row's counts differ and can be traced back to their
     * item.
     */
    private static DynamicItem item(String id, String videotop) {
        DynamicItem item = new DynamicItem();
        item.id = id;
        item.videotop = videotop;
        item.content = "video " + id;
        item.view_num = String.valueOf(Integer.parseInt(id) * 10);
        item.like_num = id;
        return item;
    }
}
