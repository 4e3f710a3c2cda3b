/*
 * A tap on the noble icon goes straight to the activity, which shows the noble list.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

/** 贵族图标：打开贵族列表 */
class GuiZuIconCallback extends GuiZuIconView.Listener {
    final FullScreenPushActivity activity;
    GuiZuIconCallback(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onClick() {
        activity.showGuiZuList();
    }
}
