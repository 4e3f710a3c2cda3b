package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.CommonAdapter;

/**
 * Adapter hook that asks the hot page for its next page when the list reaches its end.
 */
class HotListAdapter extends CommonAdapter {
    final HotFragment fragment;

    HotListAdapter(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
