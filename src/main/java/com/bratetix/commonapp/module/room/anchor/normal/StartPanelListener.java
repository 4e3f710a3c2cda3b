/*
 * Reacts to the start panel: start takes the panel down and restores the room views, close
 * finishes the activity.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;

/** 开播面板：开始后收起面板、显示房间并推流；关闭则退出房间 */
class StartPanelListener extends AnchorStartPanel.Listener {
    final FullScreenPushActivity activity;
    StartPanelListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onStart() {
        activity.rightRelativeLayout.removeView(activity.anchorStartHelper);
        activity.anchorStartHelper.release();
        // The panel is removed and released before its reference is cleared; isHideLocked is
        // cleared before showAllViews runs.
        activity.anchorStartHelper = null;
        activity.isHideLocked = false;
        activity.showAllViews();
        activity.stopRoomService();
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
