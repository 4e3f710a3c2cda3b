/*
 * Shows the hot tags as a tag bar and as jump tiles, with the selected tag's lives below them. On
 * first load, refreshList asks TagListHelper for the tags. onHotTagsResult drops tag "0", fills
 * both tag views and reloads the list from offset 0. loadLiveList fetches a page of the selected
 * tag through LiveFetcher, using this fragment's hashCode as the request id. onTagLiveResult
 * accepts only pages carrying that id and hands them to listHelper. Pulls, tag taps, jumps and
 * load-more reach the fragment through listener objects that hold it.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.core.live.LiveFetcher;
import com.bratetix.commonapp.extension.pull.PullHeader;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.taglist.TagListHelper;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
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
 * The "tag" tab: tiles of the hot tags, each opening that tag's live screen, over a tag bar and
 * the selected tag's lives. The tags come with every HotTagStatus (the hot page's too), without
 * the hot page's local "0" tag.
 */
public class HotTabFragment extends BaseFragment implements HotPage {

    /**
     * Rows asked for per request, and the page size given to showList with each result.
     */
    private final int pageSize = 100;
    private PullLayout pullLayout;
    MyRecyclerView recyclerView;
    TagView tagView;
    private TagView_A tagJumpView;
    ArrayList<TagItem> tagList = new ArrayList<>();

    /**
     * Start row of the page being fetched: 0 on a reload, otherwise computed from the rows already
     * in liveList; it is read again in onTagLiveResult, so it describes the latest request.
     */
    private int offset = 0;
    private TagListHelper tagListHelper;
    private LiveFetcher liveFetcher;
    private ArrayList<LiveItem> liveList;
    private HotLiveListHelper listHelper;

    public HotTabFragment() {
    }

    /**
     * liveList outlives the view, but listHelper is cleared in onDestroyView, so a new view gets a
     * new helper bound to the new recyclerView and the same list.
     */
    private void initListHelper() {
        if (liveList == null) {
            liveList = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new HotLiveListHelper(getActivity());
            listHelper.setList(liveList);
            listHelper.setRecyclerView(recyclerView);
            listHelper.setLoadMoreListener(new HotTabLoadListener(this));
            listHelper.init();
        }
    }

    /**
     * Tags again; the list reloads when they arrive (onHotTagsResult).
     */
    final void refreshList() {
        // Created once and kept across view recreation; the hot tags come back as a HotTagStatus
        // event, not as a return value.
        if (tagListHelper == null) {
            tagListHelper = new TagListHelper(getActivity().getApplication());
        }
        tagListHelper.loadHotTags();
    }

    final void reloadList() {
        offset = 0;
        loadLiveList();
    }

    final void loadMore() {
        // Before the first fetch, or after onDestroyView cleared the fetcher, there is nothing to
        // continue, so load-more is ignored.
        if (liveFetcher == null) {
            return;
        }
        offset = LiveFetcher.computeOffset(liveList, pageSize, 0);
        loadLiveList();
    }

    private void loadLiveList() {
        initListHelper();
        TagItem tag = tagView.getSelectedTag();
        // Without a selected tag nothing is fetched, but the pull is still finished so the header
        // does not stay open.
        if (tag == null) {
            pullLayout.finishPull();
            return;
        }
        if (liveFetcher == null) {
            liveFetcher = new LiveFetcher(getActivity().getApplication());
            // The request id comes back as TagLiveListData.hashCode and is compared with
            // this.hashCode() in onTagLiveResult.
            liveFetcher.setRequestId(this.hashCode());
        }
        liveFetcher.fetchTagList(offset, pageSize, tag.id);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_hot_tab);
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
        // Only the header pulls; further pages come from the list helper's load-more listener.
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new PullHeader());
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tagView.setTagClickListener(new HotTabTagClickListener(this));
        tagJumpView.setJumpListener(new HotTabTagJumpListener(this));
        pullLayout.setPullListener(new HotTabPullListener(this));
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered from onCreate to onDestroy, longer than the view lives, so the handlers below
        // check for a missing view or helper.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // With these cleared, late results are dropped (listHelper is null) and loadMore does
        // nothing until the next view builds them again.
        liveFetcher = null;
        listHelper = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagsResult(HotTagStatus status) {
        // tagView is null only before findViews has run, when there is nothing to fill.
        if (tagView == null) {
            return;
        }
        // A failed tag load only ends the pull and keeps the old tags and lives.
        if (status.tags == null) {
            pullLayout.finishPull();
            return;
        }
        // A new list each time; for example tags with ids 0, 12, 7 become 12, 7.
        tagList = new ArrayList<>();
        for (TagItem tag : status.tags) {
            if (!"0".equals(tag.id)) {
                tagList.add(tag);
            }
        }
        tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, tagList);
        tagJumpView.setTags(tagList);
        // Starts again from offset 0 for whichever tag the bar now has selected.
        reloadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(TagLiveListData data) {
        // Drops pages asked for by other fetchers, and pages arriving after the view was
        // destroyed.
        if (data.hashCode != this.hashCode() || listHelper == null) {
            return;
        }
        listHelper.showList(pullLayout, liveList, offset, pageSize, 0, data.livelist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // A second tap on this tab's "tag" item scrolls back to the top; nothing happens with no
        // rows or no view.
        if (data.item != null && "tag".equals(data.item.type)) {
            if (ListUtil.isEmptyOrNull(this.liveList) || this.recyclerView == null) {
                return;
            }
            // Stops a running fling first, so it does not carry on after the jump to row 0.
            this.recyclerView.stopScroll();
            this.recyclerView.scrollToPosition(0);
        }
    }
}
