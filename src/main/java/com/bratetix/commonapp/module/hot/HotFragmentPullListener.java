package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

/**
 * A pull on the top edge refreshes the hot page, and a pull on the bottom edge requests the next
 * page.
 */
class HotFragmentPullListener extends PullLayout.PullListener {
    final HotFragment fragment;

    HotFragmentPullListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A bottom-edge pull asks for the next page.
     */
    @Override
    public void onPullDown(PullLayout pullView) {
        fragment.loadMore();
    }

    /**
     * A top-edge pull reloads from the first page.
     */
    @Override
    public void onPullUp(PullLayout pullView) {
        fragment.refresh();
    }
}
