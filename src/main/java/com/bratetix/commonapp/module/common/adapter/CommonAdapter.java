/*
 * Binds live items into item_hot_live rows and opens the watch screen with the live's room number
 * on tap. Paging is driven by binding: when the last position is bound, more pages may follow and
 * no request is pending, loading is set and onLoadMore is called. setHasMore clears loading, so
 * the owner must call it after each page or failure to allow the next request. The list is kept by
 * reference, so the owner changes it and calls the notify methods itself.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter of a live list. A tap opens the room; binding the last live while more pages may follow
 * calls onLoadMore once, until the next page is shown (setHasMore). Subclasses override
 * onLoadMore to ask their page for the next page.
 */
public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.LiveHolder> {
    private Activity activity;
    private ArrayList<LiveItem> list;
    private boolean hasMore;
    /**
     * True from the onLoadMore call until setHasMore. It blocks repeat requests while the last row
     * is bound again before the page arrives.
     */
    private boolean loading;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<LiveItem> list) {
        this.list = list;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Clearing loading here is what re-arms the end-of-list trigger.
        loading = false;
    }

    public void onLoadMore() {
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so the adapter can be attached before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_live, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        holder.bind(activity, list.get(position));
        // With 20 lives, binding position 19 triggers onLoadMore once. Binding 19 again before
        // setHasMore does nothing, and nothing triggers once hasMore is false.
        if (position == list.size() - 1 && hasMore && !loading) {
            loading = true;
            onLoadMore();
        }
    }

    public static class LiveHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        final TextView nicknameView;
        final TextView titleView;
        final TextView onlineView;

        public LiveHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_live_cover);
            nicknameView = itemView.findViewById(R.id.tv_live_nickname);
            titleView = itemView.findViewById(R.id.tv_live_title);
            onlineView = itemView.findViewById(R.id.tv_live_online);
        }

        /**
         * Shows the live; a tap opens its room in the viewer.
         */
        public void bind(final Activity activity, final LiveItem item) {
            ImageLoader.load(itemView.getContext(), coverView, ApiHostConfig.getImageUrl(item.cover));
            nicknameView.setText(item.nickname);
            titleView.setText(item.title);
            onlineView.setText(String.valueOf(item.online));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without setActivity, a tap does nothing.
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // The room is identified by haoma under the key ROOMNUMBER.
                    intent.putExtra("ROOMNUMBER", item.haoma);
                    intent.putExtra("ROOMQUICKSKIP", false);
                    WatchLiveActivity.start(activity, intent);
                }
            });
        }
    }
}
