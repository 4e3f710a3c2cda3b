package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with the position helpers of a linear (or grid) layout manager.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToBottom() {
        // With no adapter or no items there is nothing to scroll to, and itemCount - 1 would be
        // -1.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Puts the item at the given offset from the list's start edge. Other layout managers just
     * scroll it into view.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        // GridLayoutManager extends LinearLayoutManager, so grids also honour the offset.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            // The offset is ignored here; the item only comes into view.
            scrollToPosition(position);
        }
    }

    /**
     * The adapter position of the last visible item, or NO_POSITION (-1) when none is known.
     */
    public int getLastVisiblePosition() {
        // This covers grids too; any other layout manager gives NO_POSITION.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }
}
