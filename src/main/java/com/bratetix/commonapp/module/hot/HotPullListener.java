/*
 * Routes PullLayout gestures to HotTagFragment: a pull-down event calls loadMore, and a pull-up
 * event calls loadLiveList directly.
 */
package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

class HotPullListener extends PullLayout.PullListener {

    final HotTagFragment fragment;

    HotPullListener(HotTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown(PullLayout pullView) {
        fragment.loadMore();
    }

    @Override
    public void onPullUp(PullLayout pullView) {
        fragment.loadLiveList();
    }
}
