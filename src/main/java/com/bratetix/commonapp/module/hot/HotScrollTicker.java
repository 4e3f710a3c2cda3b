/*
 * Repeating task for HotTagFragment: each run first reposts itself on the fragment's handler after
 * scrollInterval and then calls autoScroll. It keeps ticking until it is removed from that
 * handler.
 */
package com.bratetix.commonapp.module.hot;

class HotScrollTicker implements Runnable {

    final HotTagFragment fragment;

    HotScrollTicker(HotTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.postDelayed(this, fragment.scrollInterval);
        fragment.autoScroll();
    }
}
