/*
 * Turns the RxPermissions result for the storage request into an action on MusicScanActivity; only
 * onNext does anything.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class MusicScanPermissionObserver implements Observer<Boolean> {

    final MusicScanActivity activity;

    MusicScanPermissionObserver(MusicScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (aBoolean) {
            // Loader id 0 is LOADER_ALL, so a grant loads every audio row with the activity as
            // callbacks, while a denial only shows a toast.
            activity.getSupportLoaderManager().initLoader(0, null, activity);
        } else {
            activity.showToastShort(R.string.Permission_tip_file);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
