package com.bratetix.commonapp.module.room.extra;

import android.view.ViewGroup;

import lib.util.DisplayUtil;

/**
 * Gives style B its height from the width and the bar's aspect ratio, once the view is laid out.
 */
class PkStyleBInitTask implements Runnable {
    final PKValueView view;

    PkStyleBInitTask(PKValueView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int width = view.getWidth();
        // Before layout the width is 0, so the screen width is used. E.g. 1080 over 3.6 gives 300.
        if (width <= 0) {
            width = DisplayUtil.getDisplayMetrics(view.getContext()).widthPixels;
        }
        ViewGroup.LayoutParams lp = view.rootViewB.getLayoutParams();
        lp.height = (int) (width / view.aspectRatio);
        view.rootViewB.setLayoutParams(lp);
    }
}
