/*
 * Handles the viewer's more-functions dialog. Three buttons flip a setting: each reads the current
 * state, inverts it, applies it and echoes it back to moreFunctionDialog. The remaining buttons
 * forward to activity actions, and the mic switch passes its new state to enableVoicing or
 * stopAllVoicing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

/** 观众的更多面板 */
class MoreFunctionListener extends MoreFunctionDialog.Listener {
    final FullScreenPullActivity activity;
    MoreFunctionListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onEffectClick() {
        // The gift effect and sound states live in luxGiftView, so the dialog only mirrors them.
        boolean on = !activity.luxGiftView.isGiftEnabled();
        activity.luxGiftView.setGiftEnabled(on);
        activity.moreFunctionDialog.updateEffect(on);
    }

    @Override
    public void onSoundClick() {
        boolean on = !activity.luxGiftView.isMusicEnabled();
        activity.luxGiftView.setMusicEnabled(on);
        activity.moreFunctionDialog.updateSound(on);
    }

    @Override
    public void onFlyMsgClick() {
        // Example: a visible fly view gives on=false and becomes INVISIBLE, keeping its space. A
        // GONE view counts as off and becomes VISIBLE.
        boolean on = activity.flyMsgView.getVisibility() != View.VISIBLE;
        activity.flyMsgView.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        activity.moreFunctionDialog.updateFlyMsg(on);
    }

    @Override
    public void onShareClick() {
        activity.shareHelper.share(activity, activity.roomNumber);
    }

    @Override
    public void onRankClick() {
        activity.showRankDialog();
    }

    @Override
    public void onUserInfoClick() {
        // Shows the profile for roomInfo.userid.
        activity.showHint(activity.roomInfo.userid, null);
    }

    @Override
    public void onPkClick() {
        // The PK button only refreshes status; no PK request is sent from here.
        activity.refreshStatus();
    }

    @Override
    public void onMicSwitch(boolean isOn) {
        if (isOn) {
            activity.enableVoicing();
        } else {
            activity.stopAllVoicing();
        }
    }
}
