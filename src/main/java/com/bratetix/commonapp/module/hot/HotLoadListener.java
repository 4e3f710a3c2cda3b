/*
 * Bridges the list adapter's load-more callback to HotTagFragment, calling its loadMore whenever
 * the list asks for more.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.CommonAdapter;

class HotLoadListener extends CommonAdapter {

    final HotTagFragment fragment;

    HotLoadListener(HotTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
