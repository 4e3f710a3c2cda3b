/*
 * Application base on TinkerApplication that, in onCreate, applies a language forced by a string
 * resource, publishes itself through getInstance, creates a process-wide activity stack and gives
 * each non-main process its own WebView data directory suffix. Activities are pushed with
 * addActivity and removed with removeActivity, and the finish and exit calls pop them from the
 * top. onActivityStarted and onActivityStopped keep a started count and compare the activity with
 * the stack top to fire onForeground and onBackground once per change. The stack methods need
 * onCreate to have run first, since that is where the stack is created.
 */
package com.bratetix.commonbase.application.abs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import com.bratetix.commonbase.R;
import com.bratetix.commonbase.fragment2.LanguageUtil;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.List;
import java.util.Stack;

import lib.util.StringUtil;

public abstract class AbsApp extends TinkerApplication {
    public static final String TINKER_LOADER_CLASS = "com.tencent.tinker.loader.TinkerLoader";
    // 存放Activity实体的栈
    private static Stack<Activity> activityStack;
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static AbsApp instance = null;
    /**
     * Guards the two hooks so that onForeground and onBackground alternate and neither fires twice
     * in a row.
     */
    private boolean foreground = false;
    private int startedCount = 0;

    public AbsApp(int tinkerFlags) {
        super(tinkerFlags);
    }

    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // A null list from getRunningAppProcesses returns null. If no entry matches this
        // pid, the method returns null.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static AbsApp getInstance() {
        return instance;
    }

    // 将所有Activity出栈
    private void finishAllActivities() {
        // Pops from the top, so the most recently added activity is finished first, and the stack
        // is left empty.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    private void setupWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            // On Android P and later, every process that is not the main one gets its own WebView
            // data directory. Without this, several processes would share one directory. A null
            // process name skips this call.
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public AbsApp(int tinkerFlags, String delegateClassName) {
        super(tinkerFlags, delegateClassName);
    }

    public AbsApp(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);

    }

    private void initActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being pushed twice, so one removeActivity call
        // drops it completely.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void finishCurrentActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }

    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void removeActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A null or empty resource value leaves the language unchanged; any other value is passed
        // to LanguageUtil.setLanguage.
        String language = getResources().getString(R.string.base_force_language);
        if (!StringUtil.isEmptyOrNull(language)) {
            LanguageUtil.setLanguage(this, language);
        }
        instance = this;
        initActivityStack();
        setupWebViewSuffix();
    }

    public void exitApp() {
        exitApp(true);
    }

    /**
     * Finishes every stacked activity, but ends the process with System.exit(0) only when exists
     * is false, so exitApp() with no argument keeps the process running.
     */
    public void exitApp(boolean exists) {
        finishAllActivities();
        if (!exists) {
            System.exit(0);
        }
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the activity on top of the stack can switch to foreground. For example, starting A
        // (count 1, on top) fires onForeground, and then starting B fires nothing because
        // foreground is already true.
        if (isTopActivity(activity) && !foreground) {
            foreground = true;
            onForeground();
        }
    }

    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Going to background needs the stopped activity to be on top, the app to be in
        // foreground, and the started count to be back to 0.
        if (isTopActivity(activity) && foreground && startedCount == 0) {
            foreground = false;
            onBackground();
        }
    }

    protected void onForeground() {
    }

    protected void onBackground() {
    }

    /**
     * Returns false for null. Returns true when the stack is missing or when peek throws, as an
     * empty Stack does. Otherwise it returns true only when the activity is the stack top by
     * identity.
     */
    public boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activityStack == null) {
            return true;
        }
        try {
            return activity == activityStack.peek();
        } catch (Exception e) {
            Log.e("AbsApp", e.toString());
        }
        return true;
    }
}
