/*
 * Bridges the list adapter's load-more callback to HotTabFragment by calling its loadMore for each
 * request.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.CommonAdapter;

class HotTabLoadListener extends CommonAdapter {

    final HotTabFragment fragment;

    HotTabLoadListener(HotTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
