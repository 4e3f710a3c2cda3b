/*
 * Swaps fragments inside one container by hiding the fragment on screen and showing another,
 * adding it first if needed, so hidden fragments keep their state instead of being rebuilt. The
 * activity-level methods get their transaction from the context's support fragment manager, while
 * the Child methods use the parent fragment's child manager. The Fragment constructor leaves
 * context unset, so only the Child methods fit such an instance. currentFragment is the shared
 * state: each show method sets it after committing, and remove or hide clears it when it is that
 * same fragment.
 */
package com.bratetix.commonbase.fragment2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class FragmentSwitcher {

    private Context context;
    private int containerId;
    /**
     * Fragment last shown through this switcher, or null when none is; the show methods compare
     * against it to skip a repeat and to know which fragment to hide.
     */
    private Fragment currentFragment = null;
    private Fragment parentFragment;

    public FragmentSwitcher(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
    }

    public FragmentSwitcher(Fragment fragment, int containerId) {
        this.parentFragment = fragment;
        this.containerId = containerId;
    }

    /**
     * 直接删除当前显示的fragment
     */
    public void removeCurrentFragment() {
        removeFragment(currentFragment);
    }

    /**
     * @param fragment 不隐藏，直接删除
     */
    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // The transaction is begun before this check, so a fragment that is not added returns here
        // with nothing committed and currentFragment left unchanged.
        if (!fragment.isAdded()) {
            return;
        }
        transaction.remove(fragment);
        transaction.commit();
        if (currentFragment == fragment) {
            currentFragment = null;
        }

    }

    /**
     * @param fragment 隐藏但不删除
     */
    public void detachFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            return;
        }
        // Hide keeps the fragment added along with its state, so a later show reuses it without
        // another add.
        transaction.hide(fragment);
        transaction.commit();
        if (currentFragment == fragment) {
            currentFragment = null;
        }

    }

    /**
     * @param fragment  隐藏但不删除
     */
    public void detachChildFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            return;
        }
        transaction.hide(fragment);
        transaction.commit();
        if (currentFragment == fragment) {
            currentFragment = null;
        }
    }

    public void showFragment(Fragment newFragment) {
        if (newFragment == null) {
            return;
        }
        // Asking again for the fragment already on screen does nothing, so no redundant commit is
        // made.
        if (this.currentFragment == newFragment) {
            return;
        }
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // Add only when not yet attached, because the fragment manager rejects adding an already
        // added fragment; one that is already added just needs show.
        if (!newFragment.isAdded()) {
            ft.add(containerId, newFragment);
        }
        // Add, hide and show go into one transaction, so the old fragment disappears and the new
        // one appears in the same commit.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(newFragment);
        ft.commit();
        this.currentFragment = newFragment;

    }

    public void showFragmentWithAnim(Fragment newFragment,int enter,int exit){
        if (newFragment == null) {
            return;
        }
        if (this.currentFragment == newFragment) {
            return;
        }
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // The animations must be set before the add, hide and show operations they are meant to
        // apply to.
        ft.setCustomAnimations(enter, exit);//设置切换动画
        if (!newFragment.isAdded()) {
            ft.add(containerId, newFragment);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(newFragment);
        ft.commit();
        this.currentFragment = newFragment;
    }

    public void showChildFragment(Fragment newFragment) {
        if (newFragment == null) {
            return;
        }
        if (this.currentFragment == newFragment) {
            return;
        }
        // Same flow as showFragment but against the parent fragment's child manager, so
        // containerId must lie within that fragment's view.
        FragmentTransaction ft = parentFragment.getChildFragmentManager().beginTransaction();
        if (!newFragment.isAdded()) {
            ft.add(containerId, newFragment);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(newFragment);
        ft.commit();
        this.currentFragment = newFragment;
    }

    public boolean hasCurrentFragment() {
        return this.currentFragment != null;
    }

}
