/*
 * Shows one tag's lives. newInstance stores the opening tag and the tag list in the arguments.
 * readArguments reads them back, initViews fills the bars and selects that tag, and onLoadData
 * fetches from offset 0. Paging and results follow the same request-id matching as the tag tab.
 * The auto scroll posts scrollTicker on the main handler scrollInterval after onShow. It removes
 * that post on hide, on pause and when the view is destroyed, and clears the handler's queue in
 * onDestroy.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.core.live.LiveFetcher;
import com.bratetix.commonapp.extension.pull.PullHeader;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.TagView;
import com.bratetix.commonapp.widget.view.live.tagview_a.TagView_A;
import com.bratetix.commonbase.ui.fragment.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lives of one tag (the tag live screen): the tag bar holds the tag list it was opened with,
 * the tapped tag selected; picking another tag reloads the list. While shown, the list scrolls by
 * itself one row every scrollInterval and starts again from the top at its end.
 */
public class HotTagFragment extends BaseFragment implements HotPage {

    private final int pageSize = 100;
    /**
     * Bound to the main looper, so scrollTicker and autoScroll run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between scroll ticks.
     */
    final long scrollInterval = 3000;
    /**
     * A single instance, so removeCallbacks(scrollTicker) matches exactly what was posted.
     */
    private final HotScrollTicker scrollTicker = new HotScrollTicker(this);
    private PullLayout pullLayout;
    MyRecyclerView recyclerView;
    TagView tagView;
    // optional: tag tiles that open another tag's screen
    private TagView_A tagJumpView;
    ArrayList<TagItem> tagList;
    /**
     * Selected in initViews when present; when it is null the tag bar keeps its own selection.
     */
    private TagItem firstTag;

    private int offset = 0;
    private LiveFetcher liveFetcher;
    private ArrayList<LiveItem> liveList;
    private HotLiveListHelper listHelper;

    public HotTagFragment() {
    }

    /**
     * Kept in the fragment's arguments, so they come back through readArguments when the fragment
     * is recreated.
     */
    public static HotTagFragment newInstance(TagItem tag, ArrayList<TagItem> tags) {
        HotTagFragment fragment = new HotTagFragment();
        Bundle args = new Bundle();
        args.putSerializable("TAG", tag);
        args.putSerializable("TAGLIST", tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle bundle) {
        firstTag = (TagItem) bundle.getSerializable("TAG");
        tagList = (ArrayList<TagItem>) bundle.getSerializable("TAGLIST");
        // A missing list becomes empty, so setTags never receives null.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
    }

    private void initListHelper() {
        if (liveList == null) {
            liveList = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new HotLiveListHelper(getActivity());
            listHelper.setList(liveList);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setLoadMoreListener(new HotLoadListener(this));
            listHelper.init();
        }
    }

    /**
     * The list of the selected tag from its first page.
     */
    final void loadLiveList() {
        offset = 0;
        fetch();
    }

    final void reloadList() {
        loadLiveList();
    }

    final void loadMore() {
        // Does nothing before the first fetch or after onDestroyView cleared the fetcher.
        if (liveFetcher == null) {
            return;
        }
        offset = LiveFetcher.computeOffset(liveList, pageSize, 0);
        fetch();
    }

    private void fetch() {
        initListHelper();
        TagItem tag = tagView.getSelectedTag();
        // Without a selected tag, for example with an empty tag list, the pull is finished instead
        // of fetching.
        if (tag == null) {
            pullLayout.finishPull();
            return;
        }
        if (liveFetcher == null) {
            liveFetcher = new LiveFetcher(getActivity().getApplication());
            // This fragment's hashCode is the request id that onTagLiveResult matches.
            liveFetcher.setRequestId(this.hashCode());
        }
        liveFetcher.fetchTagList(offset, pageSize, tag.id);
    }

    /**
     * One row down; at the end of the list back to the top.
     */
    final void autoScroll() {
        // Needs a view, rows and at least one laid-out child, because getChildAt(0) below supplies
        // the step.
        if (recyclerView == null || ListUtil.isEmptyOrNull(liveList) || recyclerView.getChildCount() == 0) {
            return;
        }
        // Moves by the first visible child's height; with rows 300 px high, each tick moves 300 px
        // until nothing is below, then the list jumps to row 0.
        if (recyclerView.canScrollVertically(1)) {
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(0).getHeight());
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    private void startAutoScroll() {
        // Removing first keeps repeated onShow calls from queuing two ticks.
        handler.removeCallbacks(scrollTicker);
        handler.postDelayed(scrollTicker, scrollInterval);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(scrollTicker);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_hot_tag);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        tagView = (TagView) findView(R.id.tagView);
        tagJumpView = (TagView_A) findView(R.id.tagView_a);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new PullHeader());
        tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, tagList);
        if (firstTag != null) {
            tagView.setSelectedTag(firstTag);
        }
        if (tagJumpView != null) {
            tagJumpView.setTags(tagList);
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tagView.setTagClickListener(new HotTagClickListener(this));
        if (tagJumpView != null) {
            tagJumpView.setJumpListener(new HotTagJumpListener(this));
        }
        pullLayout.setPullListener(new HotPullListener(this));
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        loadLiveList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears everything still queued on the handler, the ticker included, before the fragment
        // goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops ticking before the view is torn down, and clears the fetcher and helper so late
        // results and load-more are ignored.
        stopAutoScroll();
        liveFetcher = null;
        listHelper = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Ticking starts only when the page is shown; onHide and onPause stop it.
        startAutoScroll();
    }

    @Override
    public void onHide() {
        super.onHide();
        stopAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(TagLiveListData data) {
        // Ignores pages for other requesters and pages arriving after the view was destroyed.
        if (data.hashCode != this.hashCode() || listHelper == null) {
            return;
        }
        listHelper.showList(pullLayout, liveList, offset, pageSize, 0, data.livelist);
    }
}
