/*
 * Handles a tag tap in HotTabFragment. It marks the tag as selected on the fragment's tag view
 * first, so reloadList sees the new selection, scrolls the list back to the top if it exists, then
 * reloads.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.TagClickListener;

class HotTabTagClickListener extends TagClickListener {
    final HotTabFragment fragment;

    HotTabTagClickListener(HotTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem item) {
        fragment.tagView.setSelectedTag(item);
        if (fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
        }
        fragment.reloadList();
    }
}
