package com.bratetix.commonbase.activity.abs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.dialog.loading.LoadingDialog;
import com.bratetix.commonbase.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base activity. It keeps AbsApp's activity stack and foreground state, registers itself on
 * EventBus when it has subscriber methods, and owns one loading dialog. The toast and progress
 * helpers may be called from any thread.
 */
public abstract class AbsActivity extends AppCompatActivity {
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an AbsApp instance, the activity is neither tracked in the stack nor counted for
        // foreground state.
        AbsApp app = AbsApp.getInstance();
        if (app != null) {
            app.addActivity(this);
        }
        // EventBus throws for a class without @Subscribe methods; a subclass that registered
        // itself before super.onCreate is left alone.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the app can tell whether any of its activities is visible.
        if (AbsApp.getInstance() != null) {
            AbsApp.getInstance().onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AbsApp.getInstance() != null) {
            AbsApp.getInstance().onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no events reach an activity that is being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (AbsApp.getInstance() != null) {
            AbsApp.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // Only classes below AbsActivity are scanned. getDeclaredMethods includes private methods
        // but not inherited ones, hence the walk up the hierarchy.
        for (Class<?> c = getClass(); c != null && c != AbsActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The one loading dialog of this activity, created on first use, with its message set. It is
     * not shown here.
     */
    public LoadingDialog getProgressDialog(String msg) {
        // Created on first use with this activity as its context.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    public void showProgress(final String message) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so this may be called
        // from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is put up on an activity that is already finishing.
                if (!isFinishing()) {
                    getProgressDialog(message).show();
                }
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same as dismissProgress.
     */
    public void dismissLoading() {
        dismissProgress();
    }

    public void showToastShort(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.get(getApplication()).showShort(message);
            }
        });
    }

    public void showToastLong(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.get(getApplication()).showLong(message);
            }
        });
    }
}
