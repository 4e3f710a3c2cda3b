/*
 * Writes decoded bitmaps directly into the fields of the PKValueView it was given and, for the
 * covered styles, announces the covers through EventBus.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.pk.PkAnimateCoverStatus;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/**
 * Decodes the win, lose and draw images off the main thread; styles F and G also get their two
 * cover images, and PkAnimateCoverStatus says they are ready.
 */
class BitmapLoadTask implements Runnable {
    final PKValueView view;

    BitmapLoadTask(PKValueView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Resources res = view.getResources();
        // The result images are decoded only when absent or recycled, so a repeated run reuses
        // live bitmaps.
        if (view.winnerBitmap == null || view.winnerBitmap.isRecycled()) {
            view.winnerBitmap = BitmapUtil.resToBitmap(res, R.drawable.pk_win);
        }
        if (view.loserBitmap == null || view.loserBitmap.isRecycled()) {
            view.loserBitmap = BitmapUtil.resToBitmap(res, R.drawable.pk_lose);
        }
        if (view.drawBitmap == null || view.drawBitmap.isRecycled()) {
            view.drawBitmap = BitmapUtil.resToBitmap(res, R.drawable.pk_draw);
        }
        if (view.isStyleF() || view.isStyleG()) {
            // The covers are decoded again on every run in styles F and G.
            view.leftCoverBitmap = BitmapUtil.resToBitmap(res, R.drawable.pk_cover_left);
            view.rightCoverBitmap = BitmapUtil.resToBitmap(res, R.drawable.pk_cover_right);
            // coverStatus is created once, and the same object is posted each time; the post comes
            // after both cover assignments, so subscribers find both covers set.
            if (view.coverStatus == null) {
                view.coverStatus = new PkAnimateCoverStatus();
            }
            EventBus.getDefault().post(view.coverStatus);
        }
    }
}
