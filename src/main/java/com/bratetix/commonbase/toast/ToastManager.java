package com.bratetix.commonbase.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it. Call on the UI thread.
 */
public class ToastManager {
    private static ToastManager instance;
    private final Application application;
    private Toast toast;

    private ToastManager(Application application) {
        this.application = application;
    }

    public static synchronized ToastManager get(Application application) {
        // A different Application replaces the instance, so toasts always use the one passed last.
        if (instance == null || instance.application != application) {
            instance = new ToastManager(application);
        }
        return instance;
    }

    public void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private void show(String message, int duration) {
        // Null or empty text is dropped and leaves the current toast on screen.
        if (message == null || message.length() == 0) {
            return;
        }
        if (toast != null) {
            // Cancel the shown toast first so the new text replaces it instead of waiting behind
            // it.
            toast.cancel();
        }
        toast = Toast.makeText(application, message, duration);
        toast.show();
    }
}
