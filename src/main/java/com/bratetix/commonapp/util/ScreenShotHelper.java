/*
 * Tells one listener about screenshots by watching the media store's external images while a
 * screen is registered. watch releases the old observer and listener, then installs a new pair.
 * Each change the observer hears runs isNewScreenShot, which looks only at the newest image and
 * reports it once.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store while a screen wants to know of screenshots: a new image whose name
 * says "screenshot", added in the last 10 seconds, is one. One watch at a time.
 */
public class ScreenShotHelper {
    private static ScreenShotHelper instance;
    private ContentResolver resolver;
    private ContentObserver observer;
    private Listener listener;
    /**
     * Name and date of the last image reported; release does not clear it, so the same image is
     * never reported twice.
     */
    private String lastShot;

    public interface Listener {
        void onScreenShot();
    }

    public static synchronized ScreenShotHelper getInstance() {
        if (instance == null) {
            instance = new ScreenShotHelper();
        }
        return instance;
    }

    public synchronized void watch(Activity activity, Listener listener) {
        // Releasing first keeps at most one observer registered, even when watch is called again
        // without release.
        release();
        this.listener = listener;
        resolver = activity.getContentResolver();
        // The main-looper handler makes onChange, and so the listener, run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (isNewScreenShot()) {
                    // The listener is read when the change arrives, so a change that comes after
                    // release does nothing.
                    Listener current = ScreenShotHelper.this.listener;
                    if (current != null) {
                        current.onScreenShot();
                    }
                }
            }
        };
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void release() {
        if (resolver != null && observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        resolver = null;
        observer = null;
        listener = null;
    }

    private boolean isNewScreenShot() {
        // A local copy, because release can clear the field between the check and the query.
        ContentResolver current = resolver;
        if (current == null) {
            return false;
        }
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = current.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String name = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the /1000: an image added at second 100 is accepted
            // up to second 110 and refused from 111.
            if (name == null || !name.toLowerCase(Locale.US).contains("screenshot")
                    || System.currentTimeMillis() / 1000 - added > 10) {
                return false;
            }
            String key = name + "|" + added;
            if (key.equals(lastShot)) {
                return false;
            }
            lastShot = key;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
