/*
 * Decodes the three background images for HomeWebTipActivity on a worker thread and posts the
 * activity's shared BitmapData on the default EventBus, whose main-thread subscriber in the
 * activity puts them into the image views.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class BitmapLoadRunnable implements Runnable {
    final HomeWebTipActivity activity;

    BitmapLoadRunnable(HomeWebTipActivity homeWebTipActivity) {
        this.activity = homeWebTipActivity;
    }

    @Override
    public void run() {
        // Each bitmap is decoded only when it is missing or already recycled, so a rerun reuses
        // what is still valid; the same BitmapData object is posted each time.
        if (activity.bitmapData == null) {
            activity.bitmapData = new BitmapData();
        }
        Bitmap bitmap1 = activity.bitmapData.bitmap1;
        if (bitmap1 == null || bitmap1.isRecycled()) {
            bitmap1 = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.home_web_tip_bg_top);
            activity.bitmapData.bitmap1 = bitmap1;
        }
        Bitmap bitmap2 = activity.bitmapData.bitmap2;
        if (bitmap2 == null || bitmap2.isRecycled()) {
            bitmap2 = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.home_web_tip_bg_mid);
            activity.bitmapData.bitmap2 = bitmap2;
        }
        Bitmap bitmap3 = activity.bitmapData.bitmap3;
        if (bitmap3 == null || bitmap3.isRecycled()) {
            bitmap3 = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.home_web_tip_bg_bottom);
            activity.bitmapData.bitmap3 = bitmap3;
        }
        EventBus.getDefault().post(activity.bitmapData);
    }
}
