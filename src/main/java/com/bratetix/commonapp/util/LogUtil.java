package com.bratetix.commonapp.util;

import android.util.Log;

/**
 * Debug logging under one tag unless a tag is given.
 */
public class LogUtil {
    private static final String TAG = "bratetix";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        // Despite its name, debug logs at verbose level, while log uses debug level.
        Log.v(TAG, msg);
    }
}
