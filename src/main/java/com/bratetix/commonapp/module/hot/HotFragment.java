/*
 * Hot page: a banner with a notice marquee, a LaBa carousel, a recommend view, a tag strip and a
 * paged live list, all inside a collapsing app bar with pull-to-refresh. Loading runs as an event
 * chain: onLoadData calls refresh, which requests ads, the LaBa list and the hot tags. The tag
 * result installs the tags with a leading "0" entry and then calls reset, which clears paging and
 * requests the live list for the selected tag. Live results arrive as HotLiveStatus on the main
 * thread; on the first page up to two items are moved into the recommend view before the rest go
 * to HotLiveListHelper. Offset, loadedCount, topLives and liveList are shared across these
 * callbacks.
 */
package com.bratetix.commonapp.module.hot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.core.live.LiveFetcher;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.adv.HotAdvHelper;
import com.bratetix.commonapp.module.adv.HotAdvStatus;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.hot.bannerview.MarqueeNoticeView;
import com.bratetix.commonapp.module.hot.recommendview.HotRecView;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.message.activity.labahall.LabaHelper;
import com.bratetix.commonapp.module.message.activity.labahall.LabaListData;
import com.bratetix.commonapp.module.taglist.TagListHelper;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.TagView;
import com.bratetix.commonapp.widget.view.live.vbanner.HotLaBaView;
import com.bratetix.commonbase.ui.fragment.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, HotPage {

    private final int startOffset = 0;
    private final int pageSize = 100;
    private PullLayout pullLayout;
    MyRecyclerView recyclerView;
    private AppBarLayout appBarLayout;

    private LinearLayout searchLayout;
    private HotBannerView bannerView;
    private HotLaBaView laBaView;
    private HotRecView recView;
    private MarqueeNoticeView noticeView;

    private ImageView modeIcon;

    TagView tagView;

    private int offset = 0;
    private int loadedCount = 0;

    private LiveFetcher spareFetcher;

    private LiveFetcher liveFetcher;

    private HotAdvHelper advHelper;

    private LabaHelper labaHelper;

    private TagListHelper tagListHelper;

    private ArrayList<LiveItem> liveList;

    /**
     * Up to two lives taken off the first page for the recommend view. It stays filled across
     * later offset-0 results until reset clears it.
     */
    private ArrayList<LiveItem> topLives;

    private CommonAdapter listAdapter;

    private HotLiveListHelper listHelper;


    public HotFragment() {
    }

    /**
     * Runs after each tag result. It clears paging and topLives before requesting the list, so the
     * next first page refills the recommend view for the selected tag.
     */
    final void reset() {
        offset = startOffset;
        loadedCount = 0;
        topLives = null;
        refreshRecView();
        loadLiveList();
    }

    /**
     * Creates liveList and the helper only once. Unlike GuiZuRecFragment, the app bar is also
     * given to the helper.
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
            listHelper.setAppBarLayout(appBarLayout);
            listHelper.setLoadMoreListener(getListAdapter());
            listHelper.init();
        }
    }

    /**
     * Returns early until loadLiveList has created the fetcher; otherwise the offset is computed
     * from the lives already held and the same tag routing is used.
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
            listAdapter = new HotListAdapter(this);
        }
        return listAdapter;
    }

    private void initBannerAdv() {
        bannerView.setActivity(getActivity());
        if (noticeView != null) {
            noticeView.setActivity(getActivity());
        }
        if (advHelper == null) {
            advHelper = new HotAdvHelper(getActivity().getApplication());
        }
        bannerView.setAdvHelper(advHelper);
        advHelper.loadHotAdv();
    }

    /**
     * Picks the source from the selected tag: no selection or id "0" loads the hot list, id "1"
     * loads the secondary list, and any other id loads that tag's list. For example, the synthetic
     * first tag added in onHotTagsResult (id "0") leads to loadHotList.
     */
    private void loadLiveList() {
        initListHelper();
        if (liveFetcher == null) {
            liveFetcher = new LiveFetcher(getActivity().getApplication());
        }
        if (tagView.getSelectedTag() == null) {
            liveFetcher.loadHotList(offset, pageSize);
        } else if ("0".equals(tagView.getSelectedTag().id)) {
            liveFetcher.loadHotList(offset, pageSize);
        } else if ("1".equals(tagView.getSelectedTag().id)) {
            liveFetcher.loadSecondaryList(offset, pageSize);
        } else {
            liveFetcher.loadTagList(offset, pageSize,tagView.getSelectedTag().id);
        }
    }

    private void refreshRecView() {
        if (recView != null) {
            recView.setActivity(getActivity());
        }
    }

    private void loadTagList() {
        if (tagListHelper == null) {
            tagListHelper = new TagListHelper(getActivity().getApplication());
        }
        tagListHelper.loadHotTags();
    }

    private void loadLabaList() {
        if (laBaView == null) {
            return;
        }
        if (labaHelper == null) {
            labaHelper = new LabaHelper(getActivity().getApplication());
        }
        labaHelper.loadLabaList();
    }

    /**
     * Does not request the live list itself; the list follows only once the tag result calls
     * reset. Only offset is cleared here, and ads are requested only while the banner has none.
     */
    final void refresh() {
        offset = 0;
        if (!bannerView.hasAdv()) {
            initBannerAdv();
        }
        loadLabaList();
        loadTagList();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        appBarLayout = (AppBarLayout) findView(R.id.appbar);
        searchLayout = (LinearLayout) findView(R.id.searchLL);
        bannerView = (HotBannerView) findView(R.id.advbanner);
        laBaView = (HotLaBaView) findView(R.id.vBannerView);
        recView = (HotRecView) findView(R.id.hotrecview);
        noticeView = (MarqueeNoticeView) findView(R.id.marqueeNoticeView);
        modeIcon = (ImageView) findView(R.id.iv_hot_mode);
        tagView = (TagView) findView(R.id.tagView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The banner gets the screen width in pixels, and the recommend view gets a fixed height
        // equal to that same width.
        bannerView.setScreenWidth(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        if(recView!=null){
            recView.setFixedHeight(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
        }
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150.0f);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_hot_biyin);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The offset listener lets the pull header work only while the app bar is fully expanded,
        // as decided in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
        if (searchLayout != null) {
            searchLayout.setOnClickListener(this);
        }
        if (this.modeIcon != null) {
            this.modeIcon.setOnClickListener(this);
        }
        if (this.laBaView != null) {
            this.laBaView.setOnClickListener(this);
        }
        tagView.setTagClickListener(new HotFragmentTagClickListener(this));
        pullLayout.setPullListener(new HotFragmentPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchLL: {
                ActivityRouter.of("SEARCHUSERACTIVITY").start(getActivity(), null);
                break;
            }
            case R.id.iv_hot_mode: {
                if (listHelper != null) {
                    // The helper is null until the first list load and again after onDestroyView,
                    // so the mode switch is skipped then.
                    listHelper.switchMode();
                }
                break;
            }
            case R.id.vBannerView: {
                ActivityRouter.of("LABALISTACTIVITY").start(getActivity(),null);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The notice view is released in onDestroy rather than onDestroyView, after EventBus
        // delivery has stopped.
        if (noticeView != null) {
            noticeView.release();
        }
        super.onDestroy();
    }

    /**
     * Clears the helpers and fetchers; a late live result is then dropped by the null check in
     * onHotLiveResult, and the next load rebuilds them.
     */
    @Override
    public void onDestroyView() {
        if (advHelper != null) {
            advHelper = null;
        }
        if (spareFetcher != null) {
            spareFetcher = null;
        }
        if (liveFetcher != null) {
            liveFetcher = null;
        }
        if (listHelper != null) {
            listHelper = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(HotAdvStatus status) {
        AdvResponse advResponse = status.advResponse;
        bannerView.setAdv(advResponse);
        if (noticeView != null) {
            // A null ad response clears both the notice text and its link, instead of leaving the
            // previous notice shown.
            if (advResponse == null) {
                noticeView.setNotice(null, null);
            } else {
                noticeView.setNotice(advResponse.notice, advResponse.noticeurl);
            }
        }
    }

    /**
     * Runs on the main thread. Every live request goes through loadLiveList, which calls
     * initListHelper first; a result arriving after the view is destroyed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLiveResult(HotLiveStatus status) {
        if (listHelper == null) {
            return;
        }
        // Only a first-page result feeds the recommend view; later pages go straight to showList.
        if (offset == 0) {
            if (recView != null) {
                // the first two lives of the first page go to the recommend view
                if (ListUtil.isEmptyOrNull(topLives) && !ListUtil.isEmptyOrNull(status.livelist)) {
                    topLives = new ArrayList<>();
                    int size = status.livelist.size();
                    // Items are removed from status.livelist in place. With a first page of 5, two
                    // move to topLives, loadedCount becomes 2 and 3 remain for showList. With 1
                    // item, loadedCount is 1 and showList gets an empty page.
                    loadedCount = 0;
                    for (int i = 0; i < 2 && i < size; i++) {
                        topLives.add(status.livelist.remove(0));
                        loadedCount++;
                    }
                }
                // If the first page was empty, topLives stays null or empty and is still passed
                // on.
                recView.setRecData(topLives);
            }
        }
        listHelper.showList(pullLayout, liveList, offset, pageSize, 0, status.livelist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagsResult(HotTagStatus status) {
        ShowCateCache.saveCateCache(getActivity().getApplication(), status.tags);
        if(status.tags==null) {
            status.tags=new ArrayList<>();
        }
        // A synthetic tag with id "0" is inserted at position 0, which loadLiveList maps to the
        // hot list.
        TagItem newTag=new TagItem();
        newTag.id="0";
        newTag.name="热门";
        newTag.tag_type=2;
        status.tags.add(0,newTag);
        tagView.setTags(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels, status.tags);
        // Reset runs after setTags, so the list request reads the newly installed tag selection.
        reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabaListResult(LabaListData data) {
        if (laBaView != null) {
            laBaView.setAdv(data.list);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 only when the app bar is fully expanded; at any collapse the pull
        // header is disabled.
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Override
    public void onPause() {
        // Playback is stopped here and restarted in onShow.
        super.onPause();
        if (bannerView != null) {
            bannerView.stopPlay();
        }
        if (laBaView != null) {
            laBaView.stopPlay();
        }
        if (noticeView != null) {
            noticeView.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // The selection is handled only for type "hot": it scrolls the list to the top and
        // re-expands the app bar, and does nothing while the list is empty or null.
        if ("hot".equals(data.item.type)) {
            if (ListUtil.isEmptyOrNull(this.liveList)) {
                return;
            }
            if (this.recyclerView != null) {
                this.recyclerView.stopScroll();
                this.recyclerView.scrollToPosition(0);
                this.appBarLayout.setExpanded(true);
            }
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (bannerView != null) {
            bannerView.startPlay();
        }
        if (laBaView != null) {
            laBaView.startPlay();
        }
        if (noticeView != null) {
            noticeView.resume();
        }
    }

}
