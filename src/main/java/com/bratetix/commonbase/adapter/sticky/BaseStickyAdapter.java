package com.bratetix.commonbase.adapter.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Adapter whose items fall into groups: consecutive items with the same header string form one
 * group. A header is drawn above each group's first item, and the header of the group at the top
 * stays pinned there until the next header pushes it out. Headers are drawn by an item decoration
 * that the adapter adds to its RecyclerView, so they are not adapter items.
 */
public abstract class BaseStickyAdapter<GH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, T>
        extends BaseRecyclerAdapter<VH, T> {
    /**
     * Keyed by group type. One holder serves every header of that type.
     */
    private final SparseArray<GH> headerHolders = new SparseArray<>();
    private final HeaderDecoration decoration = new HeaderDecoration();

    public BaseStickyAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public abstract View createGroupItemView(ViewGroup parent, int viewType);

    protected abstract GH createGroupHolder(ViewGroup parent, View itemView, int viewType);

    public abstract int getGroupItemType(int position);

    public abstract String getHeaderString(int position);

    public abstract void onBindHeaderViewHolder(GH holder, int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added on attach and removed on detach, so headers are drawn only while the adapter is
        // attached.
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private boolean isGroupStart(int position) {
        if (position == 0) {
            return true;
        }
        String header = getHeaderString(position);
        // Null headers compare equal, so consecutive null-header items form one group. A null
        // after a non-null header starts a new group.
        return header == null ? getHeaderString(position - 1) != null : !header.equals(getHeaderString(position - 1));
    }

    /**
     * One holder per group type is bound, measured to the list's width and reused for every header
     * of that type, since headers are only drawn.
     */
    private View bindHeader(RecyclerView parent, int position) {
        int type = getGroupItemType(position);
        GH holder = headerHolders.get(type);
        if (holder == null) {
            holder = createGroupHolder(parent, createGroupItemView(parent, type), type);
            headerHolders.put(type, holder);
        }
        onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        // Headers span the list's content width, inside its horizontal padding.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A fixed layout height is used exactly. Wrap or match lets the header take its natural
        // height.
        int heightSpec = lp != null && lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin. onDrawOver translates the canvas to place it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private class HeaderDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
                // Space above each group's first item is left empty for its header to be drawn
                // into. Other items get no offset.
                outRect.top = bindHeader(parent, position).getHeight();
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // The first visible child always gets a header, the pinned one, even in mid-group.
                // Other children get one only when they start a group.
                if (position == RecyclerView.NO_POSITION || (i > 0 && !isGroupStart(position))) {
                    continue;
                }
                View header = bindHeader(parent, position);
                int top = child.getTop() - header.getHeight();
                if (i == 0) {
                    // Pinned at the top, but pushed up by the next group's header.
                    top = Math.max(parent.getPaddingTop(), top);
                    for (int j = 1; j < count; j++) {
                        int next = parent.getChildAdapterPosition(parent.getChildAt(j));
                        if (next != RecyclerView.NO_POSITION && isGroupStart(next)) {
                            int nextTop = parent.getChildAt(j).getTop() - bindHeader(parent, next).getHeight();
                            // The pinned header's bottom may not pass the next header's top. With
                            // a header height of 40, top padding 0 and the next group's item at
                            // 70, nextTop is 30, so the pinned header is drawn at -10.
                            top = Math.min(top, nextTop - header.getHeight());
                            // the header view may have been rebound for the next group
                            header = bindHeader(parent, position);
                            break;
                        }
                    }
                }
                // Restored so the translation does not carry into the next header.
                c.save();
                c.translate(parent.getPaddingLeft(), top);
                header.draw(c);
                c.restore();
            }
        }
    }
}
