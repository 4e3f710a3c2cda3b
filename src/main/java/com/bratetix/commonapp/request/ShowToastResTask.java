/*
 * Looks up a string resource through the activity and shows it as a short toast via ToastManager,
 * as a Runnable that ToastUtil.showResToast posts to the UI thread.
 */
package com.bratetix.commonapp.request;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonbase.toast.ToastManager;

class ShowToastResTask implements Runnable {
    final Activity activity;
    final int resId;

    ShowToastResTask(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        // The resource lookup sits inside the try, so an unknown resId is logged with the other
        // failures rather than thrown.
        try {
            ToastManager.get(activity.getApplication()).showShort(activity.getString(resId));
        } catch (Exception e) {
            Log.e("ContentValues", "showToastShort: ", e);
        }
    }
}
