/*
 * Shows a paged list of live items in a pull-to-refresh recycler view, fetching pages of 100
 * through LiveFetcher and receiving the results as EventBus events. Loading starts in onLoadData,
 * which calls refresh; refresh resets paging and calls loadLiveList, which lazily builds the list
 * helper and the fetcher and then requests the page at the current offset. Results come back as
 * GuiZuRecListData on the main thread and are passed to HotLiveListHelper together with the shared
 * liveList, offset and loadedCount. The fetcher's request id is this fragment's hash code, and
 * events carrying a different hash are ignored.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.core.live.LiveFetcher;
import com.bratetix.commonapp.extension.pull.PullHeader;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.recommendview.GuiZuRecListData;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.ui.fragment.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuiZuRecFragment extends BaseFragment implements HotPage{

    /**
     * Offset of the first page: resetAndLoad sets offset back to it, and it is also given to the
     * list helper.
     */
    private final int startOffset = 0;
    private final int pageSize = 100;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    /**
     * Offset of the page last requested, read again in onHotLiveResult, so it must still describe
     * the request whose result arrives.
     */
    private int offset = 0;
    /**
     * Fed into LiveFetcher.computeOffset and the helper; this class only ever resets it to 0.
     */
    private int loadedCount = 0;

    private LiveFetcher liveFetcher;
    private ArrayList<LiveItem> liveList;

    private CommonAdapter listAdapter;

    private HotLiveListHelper listHelper;
    public GuiZuRecFragment() {
    }

    /**
     * Builds liveList and the helper once. The helper receives this same liveList instance and the
     * recycler view, so findViews must have run before the first load.
     */
    private void initListHelper() {
        if (liveList == null) {
            liveList = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new HotLiveListHelper(getActivity());
            listHelper.setStartOffset(startOffset);
            listHelper.setList(liveList);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setLoadMoreListener(getListAdapter());
            listHelper.init();
        }
    }

    /**
     * Before any loadLiveList has run, the fetcher is null and this returns, so load-more cannot
     * fire ahead of the initial page. Otherwise the next offset is derived from the list already
     * shown.
     */
    final void loadMore() {
        if (liveFetcher == null) {
            return;
        }
        offset = LiveFetcher.computeOffset(liveList, pageSize, loadedCount);
        loadLiveList();
    }

    private CommonAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new GuiZuLoadListener(this);
        }
        return listAdapter;
    }

    private void loadLiveList() {
        initListHelper();
        if (liveFetcher == null) {
            liveFetcher = new LiveFetcher(getActivity().getApplication());
            // The fragment's hash becomes the request id, which is the value onHotLiveResult
            // compares against data.hashCode.
            liveFetcher.setRequestId(this.hashCode());
        }
        liveFetcher.fetchMore(offset, pageSize);
    }

    final void refresh() {
        resetAndLoad();
    }

    /**
     * Paging is reset before loading, so a pull-up always requests the page at startOffset with
     * loadedCount 0.
     */
    private void resetAndLoad() {
        offset = startOffset;
        loadedCount = 0;
        loadLiveList();
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new PullHeader());
        pullLayout.setDelayDist(150.0f);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_guizu_tuijian);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new GuiZuPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lasts for the whole fragment and is paired with unregister in onDestroy, so
        // events can still arrive after the view is gone.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With the fetcher cleared, loadMore returns early until the next refresh. The next
     * loadLiveList rebuilds both the fetcher and the helper against the current recycler view.
     */
    @Override
    public void onDestroyView() {
        if (liveFetcher != null) {
            liveFetcher = null;
        }
        if (listHelper != null) {
            listHelper = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveResult(GuiZuRecListData data) {
        // Each registered instance receives every GuiZuRecListData. Only events whose hashCode
        // equals this fragment's hash, the id given to setRequestId, are shown here.
        if (data.hashCode != this.hashCode()) {
            return;
        }
        // listHelper is cleared with the view, so a result arriving after that is dropped.
        if (listHelper == null) {
            return;
        }
        listHelper.showListWithSkip(pullLayout, liveList, offset, pageSize, 0, data.livelist, loadedCount);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        HomeTopItem item = data.item;
        if (item != null) {
            if ("guizu_tuijian".equals(item.type)) {
                if (ListUtil.isEmptyOrNull(this.liveList)) {
                    return;
                }
                if (this.recyclerView != null) {
                    this.recyclerView.stopScroll();
                    this.recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
