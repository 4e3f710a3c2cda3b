/*
 * Grid with four columns that turns each TagItem into a tile; automatic placement starts a new row
 * after every four tiles, and a tap passes the tile's item to the jump listener.
 */
package com.bratetix.commonapp.widget.view.live.tagview_a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

import lib.util.DisplayUtil;

/**
 * Tag tiles, four a row; a tap on a tile jumps to that tag's own page through the jump listener.
 * Hidden when there are no tags.
 */
public class TagView_A extends GridLayout implements View.OnClickListener {
    private TagJumpListener jumpListener;

    public static class TagJumpListener {
        public void onTagClick(TagItem item) {
        }
    }

    public TagView_A(Context context) {
        this(context, null);
    }

    public TagView_A(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        // Stays hidden until setTags gets at least one tag.
        setVisibility(GONE);
    }

    public void setJumpListener(TagJumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    public void setTags(ArrayList<TagItem> tags) {
        // Old tiles are cleared first, so an empty list also leaves the grid empty.
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        int margin = DisplayUtil.dip2px(4, getContext());
        for (TagItem tag : tags) {
            TextView tileView = new TextView(getContext());
            tileView.setText(tag.name);
            tileView.setGravity(Gravity.CENTER);
            tileView.setBackgroundResource(R.drawable.hot_tag_tile_bg);
            tileView.setMinHeight(DisplayUtil.dip2px(48, getContext()));
            tileView.setTag(tag);
            tileView.setOnClickListener(this);
            // A column weight of 1 with a width of 0 (set on the next line) splits the row width
            // equally among the four columns, and the undefined row lets the grid place tiles in
            // order.
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            // 4 dp on every side gives 8 dp between neighbouring tiles.
            params.setMargins(margin, margin, margin, margin);
            addView(tileView, params);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (jumpListener != null) {
            jumpListener.onTagClick((TagItem) v.getTag());
        }
    }
}
