package com.bratetix.commonapp.module.hot;

import android.app.Activity;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;

/**
 * Shows a paged live list in a recycler view, two a row or one a row (switchMode). The adapter
 * set with setLoadMoreListener shows the list and asks for the next page at its end.
 */
public class HotLiveListHelper {
    private final Activity activity;
    /**
     * Offset of the first page; a page asked at this offset replaces the list.
     */
    private int startOffset;
    /**
     * Shared with the adapter in init, so changes here show once notified.
     */
    private ArrayList<LiveItem> list;
    private MyRecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private CommonAdapter adapter;
    private boolean gridMode = true;

    public HotLiveListHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setList(ArrayList<LiveItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setLoadMoreListener(CommonAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The list, recycler view and adapter must be set before this call.
     */
    public void init() {
        adapter.setActivity(activity);
        adapter.setList(list);
        applyMode();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Positions differ between the two layouts, so the list goes back to the top.
     */
    public void switchMode() {
        gridMode = !gridMode;
        applyMode();
        recyclerView.scrollToPosition(0);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    private void applyMode() {
        // A new layout manager each time, two columns in grid mode.
        recyclerView.setLayoutManager(gridMode ? new GridLayoutManager(activity, 2) : new LinearLayoutManager(activity));
    }

    public void showList(PullLayout pullLayout, ArrayList<LiveItem> list, int offset, int pageSize, int headerCount, ArrayList<LiveItem> result) {
        showListWithSkip(pullLayout, list, offset, pageSize, headerCount, result, 0);
    }

    /**
     * Shows a page of result asked at offset. The first page (startOffset) replaces the list,
     * without its first skip lives (shown elsewhere); later pages are appended, without lives
     * already listed (a live moves between pages as its online count changes). Only an empty page
     * ends the list: a page can come short because the page took lives out for other views.
     * result null (a failed request) leaves the list as it is. headerCount is the number of adapter
     * rows before the lives.
     */
    public void showListWithSkip(PullLayout pullLayout, ArrayList<LiveItem> list, int offset, int pageSize, int headerCount, ArrayList<LiveItem> result, int skip) {
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
        // More stays true after a failure, so reaching the end again retries.
        if (result == null) {
            adapter.setHasMore(true);
            return;
        }
        // The list argument must be the one given to setList, or the adapter won't see the change.
        if (offset == startOffset) {
            list.clear();
            // A skip at or above the page size leaves the list empty.
            for (int i = skip; i < result.size(); i++) {
                list.add(result.get(i));
            }
            // Checks the page as received, before skip. A page holding only skipped lives still
            // keeps paging.
            adapter.setHasMore(!result.isEmpty());
            adapter.notifyDataSetChanged();
            return;
        }
        int oldSize = list.size();
        // Repeats are dropped, so the lives added can be fewer than the page size.
        for (LiveItem item : result) {
            if (!contains(list, item)) {
                list.add(item);
            }
        }
        adapter.setHasMore(!result.isEmpty());
        // Shifted by headerCount because the adapter rows before the lives are not in the list.
        adapter.notifyItemRangeInserted(headerCount + oldSize, list.size() - oldSize);
    }

    private static boolean contains(ArrayList<LiveItem> list, LiveItem item) {
        for (LiveItem live : list) {
            // Lives match by userid. One with a null userid never matches, so it is always added.
            if (live.userid != null && live.userid.equals(item.userid)) {
                return true;
            }
        }
        return false;
    }
}
