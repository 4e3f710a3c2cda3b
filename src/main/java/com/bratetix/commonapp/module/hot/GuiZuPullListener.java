/*
 * Routes PullLayout gestures to GuiZuRecFragment: a pull-down event asks for the next page through
 * loadMore, and a pull-up event restarts paging from the first page through refresh.
 */
package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

class GuiZuPullListener extends PullLayout.PullListener {
    final GuiZuRecFragment fragment;

    GuiZuPullListener(GuiZuRecFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onPullDown(PullLayout pullView) {
        fragment.loadMore();
    }

    @Override
    public void onPullUp(PullLayout pullView) {
        fragment.refresh();
    }
}
