/*
 * Receives alpha player actions for a LuxGiftView; only the end of a video is acted on.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import androidx.annotation.NonNull;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.ScaleType;

class AlphaVideoListener implements IPlayerAction {

    final LuxGiftView view;
    AlphaVideoListener(LuxGiftView view) {
        this.view = view;
    }

    @Override
    public void endAction() {
        // The end of a video submits the view's cleanup task, the same step the DisplayObject
        // removal callbacks take; start and size changes are ignored.
        view.submitCleanupTask();
    }

    @Override
    public void startAction() {

    }

    @Override
    public void onVideoSizeChanged(int i, int i1, @NonNull ScaleType scaleType) {

    }
}
