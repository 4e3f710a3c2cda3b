/*
 * Shows a short toast with a fixed message through the application-wide ToastManager, as a
 * Runnable that ToastUtil.showShortToast posts to the UI thread.
 */
package com.bratetix.commonapp.request;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonbase.toast.ToastManager;

class ShowToastShortTask implements Runnable {
    final Activity activity;
    final String message;

    ShowToastShortTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Failures are logged under the same tag and text as the resource variant, and never
        // rethrown.
        try {
            ToastManager.get(activity.getApplication()).showShort(message);
        } catch (Exception e) {
            Log.e("ContentValues", "showToastShort: ", e);
        }
    }
}
