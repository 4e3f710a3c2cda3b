/*
 * When the beauty dialog is dismissed, saves the room's beauty settings through the activity's
 * beautyHelper, then posts ShowBeautyOpEvent(false) on the default EventBus.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.DialogInterface;

import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;

import org.greenrobot.eventbus.EventBus;

/** 美颜面板关闭：保存美颜参数，开播面板随后回来 */
class BeautyDialogDismissListener implements DialogInterface.OnDismissListener {
    final FullScreenPushActivity activity;
    BeautyDialogDismissListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // beautyHelper may be null here; the event below is posted either way.
        if (activity.beautyHelper != null) {
            activity.beautyHelper.saveRoomBeautyConfig(activity);
        }
        EventBus.getDefault().post(new ShowBeautyOpEvent(false));
    }
}
