/*
 * Routes each button of the room's bottom icon bar to an action on FullScreenPullActivity, reading
 * and changing that activity's views and fields directly. Most buttons call a single activity
 * method. The mic button chooses between two methods, and the arrow acts only when the room web
 * view is showing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

/** 底部图标 */
class BottomIconListener extends RoomBottomIconView.RoomBottomIconListener {
    final FullScreenPullActivity activity;
    BottomIconListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onEditClick() {
        // The edit view is shown first, then setEditContent runs on it.
        activity.roomEditView.show();
        activity.setEditContent();
    }

    /** The gift panel opens like a swipe up from the bottom bars. */
    @Override
    public void onGiftClick() {
        // Puts the bottom bar into gift mode, then clears any game touch state through
        // clearGameTouch.
        activity.bottomIconView.showGiftMode();
        activity.clearGameTouch();
    }

    @Override
    public void onGameClick() {
        activity.showGameDialog();
    }

    @Override
    public void onMallClick() {
        activity.showProductList();
    }

    @Override
    public void onPrivateClick() {
        activity.openPrivateRoom();
    }

    @Override
    public void onWantLianmaiClick() {
        activity.applyMic();
    }

    @Override
    public void onMoreClick() {
        activity.showMoreDialog();
    }

    /** Opens the user's mic on the seat, or closes it when it is open. */
    @Override
    public void onMicClick() {
        // Any of the three seat views may be null, hence each null check. Voicing is true if any
        // present view reports it. Example: lianMaiPkView is null and marryLoveView is voicing, so
        // the result is true and stopAllVoicing runs.
        boolean voicing = (activity.lianMaiPkView != null && activity.lianMaiPkView.isVoicing())
                || (activity.marryLoveView != null && activity.marryLoveView.isVoicing())
                || (activity.audioUserView != null && activity.audioUserView.isVoicing());
        if (voicing) {
            // One tap stops voicing on every seat view, not only on the view that reported it.
            activity.stopAllVoicing();
        } else {
            activity.enableVoicing();
        }
    }

    @Override
    public void onWanClick() {
        activity.refreshWanList();
    }

    @Override
    public void onWaitSerClick() {
        activity.refreshMicWaitUsers();
    }

    /** 动态表情: a random emoji goes to the room. */
    @Override
    public void onDtbqClick() {
        activity.sendRandomEmoji();
    }

    @Override
    public void onShareClick() {
        activity.shareHelper.share(activity, activity.roomNumber);
    }

    @Override
    public void onExitClick() {
        activity.finish();
    }

    @Override
    public void onArrowClick() {
        // A tap while the web view is already hidden does nothing.
        if (activity.roomWebView.isShowing()) {
            activity.roomWebView.setVisibility(View.GONE);
        }
    }
}
