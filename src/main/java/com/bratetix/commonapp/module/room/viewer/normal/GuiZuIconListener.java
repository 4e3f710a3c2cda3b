/*
 * A tap on the guizu icon makes the activity load its guizu list through loadGuiZuList.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

/** 点贵族图标：打开贵族列表 */
class GuiZuIconListener extends GuiZuIconView.Listener {
    final FullScreenPullActivity activity;
    GuiZuIconListener(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void onClick() {
        activity.loadGuiZuList();
    }
}
