package com.bratetix.commonapp.widget.view.roomlux;

import com.opensource.svgaplayer.SVGACallback;

/**
 * An SVGA gift that has played all its loops ends like the other gift types.
 */
class SvgaPlayCallback implements SVGACallback {
    final LuxGiftView view;

    SvgaPlayCallback(LuxGiftView view) {
        this.view = view;
    }

    /**
     * Loops are not counted here. Only onFinished, after the last loop, ends the gift through the
     * cleanup task.
     */
    @Override
    public void onRepeat() {
    }

    @Override
    public void onFinished() {
        view.submitCleanupTask();
    }
}
