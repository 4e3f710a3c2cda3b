package com.bratetix.commonapp.module.hot;

import android.app.Activity;

import com.bratetix.commonapp.core.live.LiveFetcher;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HotLiveListHelperTest {

    private static ArrayList<LiveItem> lives(String... ids) {
        ArrayList<LiveItem> list = new ArrayList<>();
        for (String id : ids) {
            LiveItem item = new LiveItem();
            item.userid = id;
            list.add(item);
        }
        return list;
    }

    private static String ids(ArrayList<LiveItem> list) {
        StringBuilder builder = new StringBuilder();
        for (LiveItem item : list) {
            builder.append(item.userid);
        }
        return builder.toString();
    }

    @Test
    public void offsetsRoundUpToWholePages() {
        assertEquals(0, LiveFetcher.computeOffset(new ArrayList<LiveItem>(), 100, 0));
        assertEquals(100, LiveFetcher.computeOffset(lives(new String[98]), 100, 2));
        assertEquals(100, LiveFetcher.computeOffset(lives(new String[97]), 100, 0));
        assertEquals(200, LiveFetcher.computeOffset(lives(new String[101]), 100, 0));
    }

    @Test
    public void firstPageSkipsLaterPagesDropRepeatsAndFailuresKeepTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<LiveItem> list = new ArrayList<>();
        HotLiveListHelper helper = new HotLiveListHelper(activity);
        helper.setList(list);
        helper.setRecyclerView(new MyRecyclerView(activity));
        helper.setLoadMoreListener(new CommonAdapter());
        helper.init();

        helper.showListWithSkip(null, list, 0, 3, 0, lives("a", "b", "c"), 1);
        assertEquals("bc", ids(list));
        helper.showList(null, list, 3, 3, 0, lives("c", "d"));
        assertEquals("bcd", ids(list));
        helper.showList(null, list, 6, 3, 0, null);
        assertEquals("bcd", ids(list));
        helper.showList(null, list, 0, 3, 0, lives("e"));
        assertEquals("e", ids(list));
    }
}
