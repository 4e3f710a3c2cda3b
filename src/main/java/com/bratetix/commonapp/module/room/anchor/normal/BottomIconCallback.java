/*
 * Maps each bottom-bar icon of the push activity to one action on it, keeping no state beyond the
 * activity. Most icons call a single activity method. Edit and gift show their views directly, and
 * share passes the room number to the share helper. Exit goes through onBackPressed, so the
 * activity's own back handling decides how the room closes.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

/** 底部图标 */
class BottomIconCallback extends RoomBottomIconView.RoomBottomIconListener {
    final FullScreenPushActivity activity;
    BottomIconCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onEditClick() {
        activity.roomEditView.show();
    }

    @Override
    public void onGameClick() {
        activity.showGameDialog();
    }

    @Override
    public void onMallClick() {
        activity.initProductList();
    }

    @Override
    public void onGiftClick() {
        activity.giftView.show();
    }

    @Override
    public void onPrivateClick() {
        activity.openRoomPrivate();
    }

    @Override
    public void onDtbqClick() {
        activity.sendRandomEmoji();
    }

    @Override
    public void onShareClick() {
        activity.shareHelper.share(activity, activity.roomNumber);
    }

    @Override
    public void onWantLianmaiClick() {
        activity.showLinkApply();
    }

    @Override
    public void onMoreClick() {
        activity.showMoreFunctionDialog();
    }

    @Override
    public void onWanClick() {
        activity.refreshWanList();
    }

    @Override
    public void onAdvClick() {
        activity.refreshAdvList();
    }

    @Override
    public void onThreePkClick() {
        // The flag true selects this icon's variant of the PK dialog.
        activity.showPkDialogWithFlag(true);
    }

    @Override
    public void onExitClick() {
        activity.onBackPressed();
    }
}
