/*
 * Runs the fragment's loadInBackground on the worker thread, then messages its handler to trigger
 * onLoadFinished.
 */
package com.bratetix.commonbase.fragment;

class LoadDataTask implements Runnable {

    final AbsFragment fragment;

    LoadDataTask(AbsFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public void run() {
            fragment.loadInBackground();
            fragment.handler.sendMessage(fragment.handler.obtainMessage());
    }
}
