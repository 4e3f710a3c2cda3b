/*
 * Shows a long toast with a fixed message through the application-wide ToastManager, as a Runnable
 * that ToastUtil.showLongToast posts to the UI thread.
 */
package com.bratetix.commonapp.request;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonbase.toast.ToastManager;

class ShowToastLongTask implements Runnable {
    final Activity activity;
    final String message;

    ShowToastLongTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // An exception thrown while getting the manager or showing the toast is logged here
        // instead of escaping into the UI thread.
        try {
            ToastManager.get(activity.getApplication()).showLong(message);
        } catch (Exception e) {
            Log.e("ContentValues", "showToastLong: ", e);
        }
    }
}
