/*
 * Provides toast helpers. The static methods wrap the message in a task object and pass it to
 * Activity.runOnUiThread, so they can be called from network callback threads. The instance
 * methods choose the text, falling back to a string resource when the given message is empty or
 * null, and always show it as a long toast.
 */
package com.bratetix.commonapp.request;

import android.app.Activity;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

public class ToastUtil {
    /**
     * The task runs at once if the caller is already on the UI thread and is queued otherwise; the
     * resource is resolved only when it runs.
     */
    public static void showResToast(Activity act, int resId) {
        act.runOnUiThread(new ShowToastResTask(act, resId));
    }

    public static void showLongToast(Activity act, String msg) {
        act.runOnUiThread(new ShowToastLongTask(act, msg));
    }

    public static void showShortToast(Activity act, String msg) {
        act.runOnUiThread(new ShowToastShortTask(act, msg));
    }

    public void showSuccessToast(Activity activity, String msg) {
        // An empty or null message falls back to the generic success string, so the toast is never
        // blank.
        if (StringUtil.isEmptyOrNull(msg)) {
            showLongToast(activity, activity.getResources().getString(R.string.module_base_api_success));
        } else {
            showLongToast(activity, msg);
        }
    }

    public void showJsonErrorToast(Activity activity) {
        showLongToast(activity, activity.getResources().getString(R.string.module_base_json_exception));
    }

    public void showApiErrorToast(Activity activity, String msg) {
        // Server messages are shown as they are; the default error string is used only when none
        // came back.
        if (StringUtil.isEmptyOrNull(msg)) {
            showLongToast(activity, activity.getResources().getString(R.string.module_base_api_error));
        } else {
            showLongToast(activity, msg);
        }
    }

    public void showNetErrorToast(Activity activity) {
        showLongToast(activity, activity.getResources().getString(R.string.module_base_net_exception));
    }
}
