/*
 * Feeds a sticky-header list of video-top items, splitting both headers and rows into two layouts
 * by each item's isVideoTopUsing flag. The base adapter asks for group and item view types,
 * inflates views with createGroupItemView and createItemView, wraps them in holders and calls
 * afterBindViewHolder to fill each row. Binding loads the cover, description and view and like
 * counts, and attaches one click listener per row that routes to the buy screen or the detail
 * screen through ActivityRouter. The activity used for routing comes from setActivity, so it has
 * to be set before any row is clicked.
 */
package com.bratetix.commonapp.videotop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicListener;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.sticky.BaseStickyAdapter;

import java.util.ArrayList;

public class VideoTopAdapter extends BaseStickyAdapter<VideoTopGroupHolder, VideoTopViewHolder, DynamicItem> {

    /**
     * These constants serve as both header and row view types: items with the using flag get
     * TYPE_USING layouts, all others TYPE_NOUSING.
     */
    public static final int TYPE_USING = 0;
    public static final int TYPE_NOUSING = 1;
    private int topCount = 8;

    private boolean clickable = false;
    private Activity activity;
    private CommonAdapter listAdapter;
    private DynamicListener dynamicListener;
    private View headView;

    public VideoTopAdapter(Context context, ArrayList<DynamicItem> data) {
        super(context, data);
    }

    @Override
    public View createGroupItemView(ViewGroup parent, int viewType) {

        // Any view type other than TYPE_NOUSING falls through to the using layout.
        if (viewType == VideoTopAdapter.TYPE_NOUSING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_videotop_head_nousing, parent, false);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_videotop_head_using, parent, false);
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == VideoTopAdapter.TYPE_NOUSING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_videotop_nousing, parent, false);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_videotop_using, parent, false);
        }
    }

    @Override
    public int getGroupItemType(int position) {
        DynamicItem item = getItem(position);
        if (item.isVideoTopUsing()) {
            return TYPE_USING;
        } else {
            return TYPE_NOUSING;
        }
    }

    /**
     * Both branches return the flag's string form, so the header key is "true" for items in use
     * and "false" for the rest, and items sharing the flag share one key.
     */
    @Override
    public String getHeaderString(int position) {
        DynamicItem item = getItem(position);
        if (item.isVideoTopUsing()) {
            return String.valueOf(item.isVideoTopUsing());
        } else {
            return String.valueOf(item.isVideoTopUsing());
        }
    }

    @Override
    public int getItemViewType(int position) {
        DynamicItem item = getItem(position);
        if (item.isVideoTopUsing()) {
            return TYPE_USING;
        } else {
            return TYPE_NOUSING;
        }
    }

    @Override
    public void onBindHeaderViewHolder(VideoTopGroupHolder holder, int position) {
    }

    public void setTopCount(int count) {
        this.topCount = count;
    }

    @Override
    protected VideoTopGroupHolder createGroupHolder(ViewGroup parent, View v, int viewType) {
        return new VideoTopGroupHolder(v);
    }

    @Override
    protected VideoTopViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new VideoTopViewHolder(v);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setListAdapter(CommonAdapter adapter) {
        listAdapter = adapter;
    }

    public void setDynamicListener(DynamicListener listener) {
        this.dynamicListener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * A null item at this position returns before any view is filled or any listener is attached.
     */
    @Override
    protected void afterBindViewHolder(VideoTopViewHolder holder, int position) {
        DynamicItem item = getItem(position);
        if (item == null) {
            return;
        }
        // One listener serves both the buy button and the whole row, and onClick tells them apart
        // by view id; each holder view is checked for null, so a layout lacking that view just
        // skips that part.
        VideoTopClickListener listener = new VideoTopClickListener(item);
        // load视频封面图

        if (holder.coverView != null) {
            ImageLoader.load(getContext(), holder.coverView, ApiHostConfig.getImageUrl(item.getVideoCover()));
        }
        // 加载视频描述
        if (holder.contentView != null) {
            holder.contentView.setText(item.content);
        }
        // 获取view和点赞数
        if (holder.infoView != null) {
            // The format string receives three arguments: the view count, a two-space separator
            // and the like count.
            holder.infoView.setText(String.format(getContext().getResources().getString(R.string.videotop_item_desformat), item.view_num, "  ", item.like_num));
        }

        // 购买点击监听
        if (holder.buyView != null) {
            holder.buyView.setOnClickListener(listener);
        }
        holder.itemView.setOnClickListener(listener);
    }


    private class VideoTopClickListener implements View.OnClickListener {

        private DynamicItem item;

        public VideoTopClickListener(DynamicItem item) {
            this.item = item;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The buy button opens the buy screen with the item as the "DYNAMIC" extra
                // whatever its using flag.
                case R.id.tv_buy: {
                    Intent intent = new Intent();
                    intent.putExtra("DYNAMIC", item);
                    ActivityRouter.of("VIDEOTOPBUYACTIVITY").start(activity, intent);
                }
                break;
                // Any other click, such as on the row itself, opens the detail screen only for
                // items in use; taps on rows of items not in use do nothing.
                default: {
                    if(item.isVideoTopUsing()) {
                        Intent intent = new Intent();
                        intent.putExtra("DYNAMIC", item);
                        ActivityRouter.of("VIDEOTOPDETAILACTIVITY").start(activity, intent);
                    }

                }
                break;
            }
        }

    }
}
