package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.TagClickListener;

/**
 * Selects the tapped tag, scrolls back to the top, and loads the hot page's list for that tag from
 * its first page.
 */
class HotFragmentTagClickListener extends TagClickListener {
    final HotFragment fragment;

    HotFragmentTagClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem item) {
        // The selected tag has to be set before reset, because loadLiveList reads it.
        fragment.tagView.setSelectedTag(item);
        // The list view may not exist yet; then only the tag and the reset apply.
        if (fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
        }
        fragment.reset();
    }
}
