/*
 * Routes PullLayout gestures to HotTabFragment: a pull-down event calls loadMore, and a pull-up
 * event calls refreshList.
 */
package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

class HotTabPullListener extends PullLayout.PullListener {

    final HotTabFragment fragment;

    HotTabPullListener(HotTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown(PullLayout pullView) {
        fragment.loadMore();
    }

    @Override
    public void onPullUp(PullLayout pullView) {
        fragment.refreshList();
    }
}
