package com.bratetix.commonapp.router.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

/**
 * Maps route names ("WEBACTIVITY", ...) to the activities the program holds. The application
 * registers them at start; a name with no activity is logged and not opened.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";
    /**
     * A static, unsynchronised map, so register every route at start before start() reads it from
     * another thread.
     */
    private static final HashMap<String, Class<? extends Activity>> routes = new HashMap<>();
    private final String name;

    private ActivityRouter(String name) {
        this.name = name;
    }

    public static void register(String name, Class<? extends Activity> activityClass) {
        // Registering the same name again replaces the earlier activity.
        routes.put(name, activityClass);
    }

    public static ActivityRouter of(String name) {
        // The lookup happens in start(), not here, so a route registered after of() still works.
        return new ActivityRouter(name);
    }

    public boolean start(Activity activity, Intent intent) {
        Class<? extends Activity> activityClass = routes.get(name);
        if (activityClass == null) {
            Log.w(TAG, "no activity for route " + name);
            // Returns false and does not throw, so the caller can fall back.
            return false;
        }
        // A null intent opens the activity with no extras.
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overwrites any component already on the intent, so the route always decides the
        // target.
        intent.setClass(activity, activityClass);
        activity.startActivity(intent);
        return true;
    }
}
