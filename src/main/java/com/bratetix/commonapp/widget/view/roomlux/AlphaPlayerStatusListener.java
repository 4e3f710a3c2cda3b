/*
 * Monitor for the alpha player that keeps a LuxGiftView but ignores every status report, so these
 * callbacks have no effect.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import androidx.annotation.NonNull;

import com.ss.ugc.android.alpha_player.IMonitor;

/**
 * 状态监听器 - 空实现
 */
class AlphaPlayerStatusListener implements IMonitor {

    final LuxGiftView view;
    AlphaPlayerStatusListener(LuxGiftView view) {
        this.view = view;
    }

    @Override
    public void monitor(boolean z, @NonNull String s, int i, int i1, @NonNull String s1) {
    }
}
