/*
 * Two item views are inflated once in the constructor, each paired with a LiveHolder.
 * setFixedHeight sizes their covers, and setRecData binds up to two lives to them.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.CommonAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * The two recommended lives above the hot list, side by side. Hidden while there are none; a
 * single live leaves the second place empty.
 */
public class HotRecView extends LinearLayout {
    /**
     * Two places, filled in order from the list given to setRecData.
     */
    private final CommonAdapter.LiveHolder[] holders = new CommonAdapter.LiveHolder[2];
    private Activity activity;

    public HotRecView(Context context) {
        this(context, null);
    }

    public HotRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < holders.length; i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_hot_live, this, false);
            // Width 0 with weight 1 each gives the two items equal halves of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            holders[i] = new CommonAdapter.LiveHolder(item);
        }
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The screen width: each live takes half of it, with a square cover.
     */
    public void setFixedHeight(int fixedHeight) {
        for (CommonAdapter.LiveHolder holder : holders) {
            // For example, a width of 1080 gives each cover a height of 540.
            holder.coverView.getLayoutParams().height = fixedHeight / 2;
        }
    }

    public void setRecData(ArrayList<LiveItem> lives) {
        if (lives == null || lives.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < holders.length; i++) {
            // Lives beyond the second are ignored; a missing second one is made INVISIBLE, not
            // GONE, so the first keeps only half the row.
            if (i < lives.size()) {
                holders[i].itemView.setVisibility(VISIBLE);
                holders[i].bind(activity, lives.get(i));
            } else {
                holders[i].itemView.setVisibility(INVISIBLE);
            }
        }
    }
}
