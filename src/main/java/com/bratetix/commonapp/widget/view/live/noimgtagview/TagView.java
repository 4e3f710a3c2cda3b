/*
 * Builds one TextView per TagItem inside a horizontal LinearLayout and marks the selected one with
 * setSelected, which the hot_tag_text colour list follows. A tap only notifies the
 * TagClickListener; the selection changes only through setSelectedTag or setTags.
 */
package com.bratetix.commonapp.widget.view.live.noimgtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

import lib.util.DisplayUtil;

/**
 * A scrolling row of text tags with one selected. New tags keep the selected tag when its id is
 * still among them, else the first tag is selected.
 */
public class TagView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The given width is divided by this to get each tag's minimum width.
     */
    private static final int VISIBLE_TAGS = 5;
    private final LinearLayout tagsLL;
    private ArrayList<TagItem> tags = new ArrayList<>();
    private TagItem selectedTag;
    private TagClickListener tagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tagsLL = new LinearLayout(context);
        addView(tagsLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public TagItem getSelectedTag() {
        return selectedTag;
    }

    /**
     * width is the width the row is laid out for; at most five tags share it.
     */
    public void setTags(int width, ArrayList<TagItem> tags) {
        // A null list is treated as empty.
        this.tags = tags == null ? new ArrayList<TagItem>() : tags;
        tagsLL.removeAllViews();
        int pad = DisplayUtil.dip2px(8, getContext());
        for (TagItem tag : this.tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag.name);
            tagView.setGravity(Gravity.CENTER);
            // For a width of 1080, each tag is at least 216 px wide, so five fill the row and any
            // more scroll.
            tagView.setMinWidth(width / VISIBLE_TAGS);
            tagView.setPadding(pad, 0, pad, 0);
            tagView.setTextColor(getResources().getColorStateList(R.color.hot_tag_text));
            // The item rides on its view for onClick and setSelectedTag.
            tagView.setTag(tag);
            tagView.setOnClickListener(this);
            tagsLL.addView(tagView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Looks the old id up in the new list, so the kept selection is the new list's object.
        TagItem keep = selectedTag == null ? null : find(selectedTag.id);
        // Falls back to the first tag, or to null for an empty list.
        setSelectedTag(keep != null ? keep : this.tags.isEmpty() ? null : this.tags.get(0));
    }

    public void setSelectedTag(TagItem item) {
        selectedTag = item;
        for (int i = 0; i < tagsLL.getChildCount(); i++) {
            TagItem tag = (TagItem) tagsLL.getChildAt(i).getTag();
            // Matched by id, not by object: tags with a null id are never marked, and an item that
            // is not in the row marks none while still becoming selectedTag.
            tagsLL.getChildAt(i).setSelected(item != null && tag.id != null && tag.id.equals(item.id));
        }
    }

    private TagItem find(String id) {
        for (TagItem tag : tags) {
            if (tag.id != null && tag.id.equals(id)) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick((TagItem) v.getTag());
        }
    }
}
