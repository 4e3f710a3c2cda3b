/*
 * Shows a bottom dialog listing games in a paged two-row horizontal grid with one dot indicator
 * per page, and reports the chosen game to a listener. Showing the dialog registers it on the
 * default EventBus and requests the list for the room set through setRoomNumber; GameListCallback
 * refills the shared games list and posts the dialog's event, and onGameListChanged refreshes the
 * adapter and rebuilds the indicators. Tapping a real cell calls the select listener and
 * dismisses, and dismissal unregisters from EventBus, so each show pairs one register with one
 * unregister.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.helper.PagingScrollHelper;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameListDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private MyRecyclerView recyclerView;
    /**
     * Shared with GameListCallback, which clears and refills it; the adapter holds this same list,
     * so it is created once in setupList and never reassigned. After each successful load its size
     * is a multiple of eight.
     */
    ArrayList<GameItem> games;
    private GameAdapter adapter;
    private int itemWidth;
    private int itemHeight;

    private LinearLayout indicatorLayout;
    private PagingScrollHelper pagingHelper;
    private View[] indicators;
    /**
     * Index of the highlighted indicator, or -1 when none is highlighted yet.
     */
    private int currentPage = -1;
    /**
     * Created once by loadGameList and reused; the callback posts this same instance.
     */
    GameListEvent event;

    /**
     * Click listeners cached by gameid, so rebinding a cell reuses a listener instead of
     * allocating one each time.
     */
    private HashMap<String, GameItemClickListener> itemClickListeners;
    private GameSelectListener selectListener;

    public GameListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setupList();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_gamelist);
        indicatorLayout = (LinearLayout) findViewById(R.id.indeLL);
    }

    /**
     * Received on the main thread after GameListCallback refills games.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameListChanged(GameListEvent event) {
        if (games != null) {
            adapter.notifyDataSetChanged();
            // Exact because the callback pads games to a multiple of eight: 16 items give 2 pages,
            // an empty list gives 0 indicators.
            int ps = games.size() / 8;
            // The paging helper is attached to the RecyclerView only on the first load and reused
            // on later reloads.
            if (pagingHelper == null) {
                pagingHelper = new PagingScrollHelper();
                pagingHelper.setUpRecycleView(recyclerView);
            }
            indicators = new View[ps];
            // Reset because the previous index referred to the old indicator array that is being
            // replaced.
            currentPage = -1;
            indicatorLayout.removeAllViews();
            int size = DisplayUtil.dip2px(8, getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = 5;
            params.rightMargin = 5;
            for (int i = 0; i < ps; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.shape_indicator_no);
                indicatorLayout.addView(view, params);
                indicators[i] = view;
            }
            pagingHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    selectIndicator(index);
                }
            });
            // Highlights the first page; with zero pages selectIndicator returns without doing
            // anything.
            selectIndicator(0);
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Four cells across the screen width per page; with 1080 px width each cell is 270 px wide
        // and 324 px tall.
        itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 4;
        itemHeight = (int) (itemWidth * 1.2f);
        float whalf = 1.0f;
        // Window height as a fraction of screen height: two cell rows (648 px in the example
        // above) plus the converted 20-unit gap, shown at full width and anchored to the bottom.
        float hHalf = itemHeight * 2 + DisplayUtil.dip2px(20, getContext());
        hHalf = hHalf / DisplayUtil.getScreenHeight(getContext());
        initWindow(whalf, hHalf, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_startshow_gamelist);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Registering here pairs with the unregister in onDismiss, so the dialog receives events
        // only while shown; each show also reloads the list.
        EventBus.getDefault().register(this);
        loadGameList();
    }

    private void loadGameList() {
        if (event == null) {
            event = new GameListEvent();
        }
        Downloader downloader = Downloader.get(getActivity().getApplication());
        RequestParam params = new Downloader.Params();
        // Takes the value last given to setRoomNumber, so it should be set before show().
        params.add("roomnumber2", roomNumber);
        downloader.request(ApiHostConfig.host + "v5/game?", params, new GameListCallback(this));
    }


    private void setupList() {
        games = new ArrayList<>();
        adapter = new GameAdapter(getContext(), games);
        // Two spans in horizontal orientation give two rows per column, matching the reordering
        // done in GameListCallback.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public GameListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected GameListDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private class GameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public GameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_ico);
        }
    }

    private class GameAdapter extends BaseRecyclerAdapter<GameViewHolder, GameItem> {

        public GameAdapter(Context context, ArrayList<GameItem> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_startshow_gamelist, parent, false);
        }

        @Override
        protected void afterBindViewHolder(GameViewHolder holder, int position) {
            GameItem item = getItem(position);
            // Every cell, blank or not, gets the same size so pages stay aligned to four columns.
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = itemHeight;
            // Null entries are the padding added by the callback: they keep their slot but show
            // nothing.
            if (item == null) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
                // Cleared because the holder may be recycled from a real game cell whose listener
                // would otherwise still fire.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.iconView.getLayoutParams().width = (int) (itemWidth * 0.65f);
                holder.iconView.getLayoutParams().height = (int) (itemWidth * 0.65f);
                holder.nameView.setText(item.name);
                ImageLoader.load(getContext(), holder.iconView, item.icon);
                // The listener comes from the gameid cache, so a cached listener keeps the item it
                // was first built with, and duplicate gameids share the first one.
                holder.itemView.setOnClickListener(getItemClickListener(item.gameid, item));
            }
        }

        @Override
        protected GameViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new GameViewHolder(itemView);
        }
    }

    private class GameItemClickListener implements View.OnClickListener {

        private GameItem item;

        public GameItemClickListener(GameItem gameItem) {
            item = gameItem;
        }

        @Override
        public void onClick(View v) {
            onGameSelected(item);
        }
    }

    /**
     * Notifies the listener first, then dismisses, which in turn unregisters the dialog from
     * EventBus.
     */
    private void onGameSelected(GameItem item) {
        if (selectListener != null) {
            selectListener.onSelect(item);
        }
        dismiss();
    }

    private String roomNumber;

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setSelectListener(GameSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Moves the highlight to index; indices at or past the indicator count are ignored.
     */
    private void selectIndicator(int index) {
        if (indicators == null) {
            return;
        }
        if (indicators.length <= index) {
            return;
        }
        // Clears the old dot before lighting the new one so only one page shows as selected.
        if (currentPage != -1) {
            indicators[currentPage].setBackgroundResource(R.drawable.shape_indicator_no);
        }
        if (indicators.length != 0) {
            indicators[index].setBackgroundResource(R.drawable.shape_indicator_on);
        }
        currentPage = index;
    }

    /**
     * Lazily creates the cache and returns the listener stored for key, creating one bound to item
     * only on the first lookup.
     */
    private GameItemClickListener getItemClickListener(String key, GameItem item) {
        if (itemClickListeners == null) {
            itemClickListeners = new HashMap<>();
        }
        GameItemClickListener itemClickListener = itemClickListeners.get(key);
        if (itemClickListener == null) {
            itemClickListener = new GameItemClickListener(item);
            itemClickListeners.put(key, itemClickListener);
        }
        return itemClickListener;
    }

    private void clearClickListeners() {
        if (itemClickListeners != null) {
            itemClickListeners.clear();
        }
    }

}
