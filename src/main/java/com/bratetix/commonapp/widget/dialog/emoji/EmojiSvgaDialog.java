/*
 * Shows a bottom dialog of emoji items in a three-row, horizontally paged grid and reports the
 * tapped item to an EmojiSelectListener before closing. afterOnCreate builds the empty list and
 * adapter. arrangeItems then loads the provider's items, pads and reorders them into the adapter's
 * list, and updatePages refreshes the adapter and rebuilds one indicator dot per 12 items. Cells
 * are sized from itemWidth and itemHeight, which are computed in onInitViews. Tapped views reach
 * onItemSelected through ItemClickListener objects cached by item tag.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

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
import com.bratetix.commonapp.flavors.EmojiSvgaProvider;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.helper.PagingScrollHelper;
import lib.util.DisplayUtil;

public class EmojiSvgaDialog extends BaseDialog {
    private MyRecyclerView recyclerView;
    private EmojiAdapter adapter;
    /**
     * Click listeners keyed by item tag, created lazily by getClickListener and reused across
     * rebinds.
     */
    private HashMap<String, ItemClickListener> clickListeners;
    /**
     * The adapter's backing list, holding the reordered items plus null padding, so after
     * arrangeItems its size is a multiple of 12.
     */
    private ArrayList<EmojiSvgaItem> items;

    private int itemWidth;
    private int itemHeight;

    private EmojiSelectListener listener;
    private PagingScrollHelper pagingHelper;
    private LinearLayout indicatorLayout;
    private View[] indicators;
    /**
     * Index of the lit indicator dot, or -1 before any dot has been lit.
     */
    private int currentPage = -1;

    public EmojiSvgaDialog(@NonNull Context context) {
        super(context);

    }

    public EmojiSvgaDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

    }


    protected EmojiSvgaDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    private void initRecyclerView() {
        // items and adapter are created here, before arrangeItems fills items; updatePages returns
        // early while items is still null.
        items = new ArrayList<>();
        adapter = new EmojiAdapter(getContext(), items);
        // Span count 3 with horizontal orientation gives three rows, and adapter positions fill
        // each column top to bottom before moving right; arrangeItems depends on this order.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

    }

    private void onItemSelected(EmojiSvgaItem item) {
        // The dialog is dismissed after a tap even when no listener has been set.
        if (listener != null) {
            listener.onEmojiSelected(item);
        }

        dismiss();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initRecyclerView();
        arrangeItems();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        recyclerView = this.findViewById(R.id.rv_gamelist);
        indicatorLayout = this.findViewById(R.id.indeLL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        // Each cell is a quarter of the screen width; with a 1080 px wide screen, itemWidth is 270
        // and itemHeight is (int) 229.5 = 229.
        itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 4;
        itemHeight = (int) (itemWidth * 0.85f);

        // Three rows of cells plus 20 dp, passed to initWindow as a fraction of screen height;
        // with the numbers above that is 687 px plus 20 dp.
        int dialogHeight = itemHeight * 3 + DisplayUtil.dip2px(20, getContext());

        float heightPercentScreen = dialogHeight / (float) DisplayUtil.getScreenHeight(getContext());

        initWindow(1, heightPercentScreen, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.dialog_emoji_svga_list);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
    }

    private void clearListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    private class ItemClickListener implements View.OnClickListener {
        private EmojiSvgaItem item;

        public ItemClickListener(EmojiSvgaItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            onItemSelected(item);
        }
    }

    private class EmojiAdapter extends BaseRecyclerAdapter<EmojiViewHolder, EmojiSvgaItem> {

        public EmojiAdapter(Context mContext, ArrayList<EmojiSvgaItem> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        protected void afterBindViewHolder(EmojiViewHolder holder, int position) {
            EmojiSvgaItem item = getItem(position);
            // Cell size is applied on every bind, so each view matches itemWidth and itemHeight
            // whatever layout it was inflated with.
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = itemHeight;
            // Null entries are the padding added by arrangeItems; they stay in the grid as
            // invisible cells so page boundaries hold, and their click listener is cleared because
            // a recycled view may carry one from a real item.
            if (item == null) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                // The icon is a square 45% of the cell width, 121 px for a 270 px cell.
                holder.iconView.getLayoutParams().width = (int) (itemWidth * 0.45f);
                holder.iconView.getLayoutParams().height = (int) (itemWidth * 0.45f);
                holder.nameView.setText(item.name);
                ImageLoader.load(getContext(), holder.iconView, item.pngassetspath);
                holder.itemView.setOnClickListener(getClickListener(item.tag, item));
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_emoji_svga_list, parent, false);
        }

        @Override
        protected EmojiViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new EmojiViewHolder(view);
        }
    }

    /**
     * Returns the cached listener for tag, creating one bound to item on first use; a later item
     * with the same tag gets the listener built for the earlier item. A null tag is a valid
     * HashMap key, so all untagged items share one listener.
     */
    private ItemClickListener getClickListener(String tag, EmojiSvgaItem item) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        ItemClickListener clickListener = clickListeners.get(tag);
        if (clickListener == null) {
            clickListener = new ItemClickListener(item);
            clickListeners.put(tag, clickListener);
        }
        return clickListener;
    }

    private class EmojiViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_ico);
        }
    }

    // Pads the list to whole pages of 12 and reorders each page so the horizontal 3-row grid shows it row by row
    private void arrangeItems() {
        ArrayList<EmojiSvgaItem> emojiList = EmojiSvgaProvider.loadItems(getActivity().getResources());
        // items is cleared first so the rebuilt list replaces any earlier contents instead of
        // being appended to them.
        items.clear();

        if (emojiList != null && emojiList.size() != 0) {
            int size = emojiList.size();
            int pageItemSize = 12;
            // With 14 loaded items, 14 % 12 = 2, so 10 nulls are appended and size becomes 24,
            // exactly two pages.
            if (size % pageItemSize != 0) {
                int len = pageItemSize - (size % pageItemSize);
                for (int i = 0; i < len; i++) {
                    emojiList.add(null);
                }
                size = emojiList.size();
            }
            // Adapter position p within a page sits at column p / 3 and row p % 3, so it takes
            // source index row * 4 + column from the same page; each offset below is that value
            // minus p. For example p = 1 is column 0, row 1, taking source 4 = i + 3, and p = 3 is
            // column 1, row 0, taking source 1 = i - 2. Every offset stays inside the same 12-item
            // block, so no index leaves the padded list.
            for (int i = 0; i < size; i++) {
                int re = i % pageItemSize;
                if (re == 0) {
                    items.add(emojiList.get(i));
                } else if (re == 1) {
                    items.add(emojiList.get(i + 3));
                } else if (re == 2) {
                    items.add(emojiList.get(i + 6));
                } else if (re == 3) {
                    items.add(emojiList.get(i - 2));
                } else if (re == 4) {
                    items.add(emojiList.get(i + 1));
                } else if (re == 5) {
                    items.add(emojiList.get(i + 4));
                } else if (re == 6) {
                    items.add(emojiList.get(i - 4));
                } else if (re == 7) {
                    items.add(emojiList.get(i - 1));
                } else if (re == 8) {
                    items.add(emojiList.get(i + 2));
                } else if (re == 9) {
                    items.add(emojiList.get(i - 6));
                } else if (re == 10) {
                    items.add(emojiList.get(i - 3));
                } else if (re == 11) {
                    items.add(emojiList.get(i));
                }
            }

            // items holds its own references, so emptying the loaded list leaves the adapter's
            // data intact.
            emojiList.clear();
        }
        // Runs even when nothing was loaded, which leaves zero pages and no indicator dots.
        updatePages();
    }

    public void updatePages() {
        if (items != null) {
            adapter.notifyDataSetChanged();
            // Integer division gives the exact page count only because arrangeItems pads items to
            // whole pages of 12.
            int indeSize = items.size() / 12;
            // The paging helper is attached to the RecyclerView once; later calls reuse it and
            // only replace its page-change listener.
            if (pagingHelper == null) {
                pagingHelper = new PagingScrollHelper();
                pagingHelper.setUpRecycleView(recyclerView);
            }
            // The dot array and views are rebuilt from scratch on each call so they match the
            // current page count.
            indicators = new View[indeSize];
            indicatorLayout.removeAllViews();
            LinearLayout.LayoutParams params = null;
            int size = DisplayUtil.dip2px(8, getContext());
            params = new LinearLayout.LayoutParams(size, size);
            // The margins are raw pixels, while the dot size is converted from 8 dp.
            params.leftMargin = 5;
            params.rightMargin = 5;
            View view;
            for (int i = 0; i < indeSize; i++) {
                view = new View(getContext());
                view.setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
                indicatorLayout.addView(view, params);
                indicators[i] = view;
            }
            pagingHelper.setOnPageChangeListener(new EmojiPageListener(this));

            // The first page is lit after every rebuild; with zero pages highlightIndicator
            // returns without touching anything.
            highlightIndicator(0);
        }
    }

    void highlightIndicator(int position) {
        // Calls made before updatePages, or with a position past the last dot, are ignored.
        if (indicators == null) {
            return;
        }
        if (indicators.length <= position) {
            return;
        }
        // The previously lit dot is set back to the unlit shape before the new one is lit.
        if (currentPage != -1) {
            indicators[currentPage].setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
        }
        if (indicators.length != 0) {
            indicators[position].setBackgroundResource(R.drawable.shape_indicator_on);// 点亮当前页面

        }
        currentPage = position;
    }
}
