package com.bratetix.commonapp.widget.view.live.noimgtagview;

import com.bratetix.commonapp.pojo.tag.TagItem;

/**
 * Told when a tag of a TagView is tapped; selecting it is up to the listener.
 */
public class TagClickListener {
    /**
     * Empty default. item is the tapped tag's own object, taken from the view.
     */
    public void onTagClick(TagItem item) {
    }
}
