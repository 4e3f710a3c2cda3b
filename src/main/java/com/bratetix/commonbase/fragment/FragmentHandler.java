/*
 * Handler that turns any message it receives into a call to onLoadFinished on the fragment it
 * holds, if that fragment is still reachable. The fragment is held through a weak reference, so a
 * queued message does not keep it alive.
 */
package com.bratetix.commonbase.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FragmentHandler extends Handler {
    private WeakReference<AbsFragment> fragmentRef;

    public FragmentHandler(AbsFragment fragment) {

        if (fragmentRef == null) {
            fragmentRef = new WeakReference<AbsFragment>(fragment);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragmentRef != null) {
            AbsFragment absFragment = fragmentRef.get();
            if (absFragment != null) {
                absFragment.onLoadFinished();
            }
        }
    }
}
