package com.bratetix.commonbase.activity.base;

import com.bratetix.commonbase.R;
import com.bratetix.commonbase.activity.abs.AbsActivity;

import lib.util.StringUtil;

/**
 * Activity base of the app's screens. The request result toasts are called from okhttp threads,
 * so they go through the UI-thread toast helpers of AbsActivity.
 */
public abstract class BaseActivity extends AbsActivity {

    public void showToast(String message) {
        // Always a short toast.
        showToastShort(message);
    }

    public void showNetException() {
        showToastShort(getString(R.string.module_base_net_exception));
    }

    public void showJsonException() {
        showToastShort(getString(R.string.module_base_json_exception));
    }

    /**
     * Shows the server's message, or a general error text when it sent none.
     */
    public void showApiError(String message) {
        showToastShort(StringUtil.isEmptyOrNull(message) ? getString(R.string.module_base_api_error) : message);
    }

    public void showApiSuccess(String message) {
        // The same fallback rule as showApiError, with the general success text.
        showToastShort(StringUtil.isEmptyOrNull(message) ? getString(R.string.module_base_api_success) : message);
    }
}
