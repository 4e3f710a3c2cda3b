/*
 * Acts only on the finish event of the view's doubleSvga player; repeats are ignored.
 */
package com.bratetix.commonapp.module.room.extra;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Clears the double-time animation when it has played.
 */
class DoubleSvgaCallback implements SVGACallback {
    final PKValueView view;

    DoubleSvgaCallback(PKValueView view) {
        this.view = view;
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onFinished() {
        // true asks the player to clear its content rather than hold the last frame.
        view.doubleSvga.stopAnimation(true);
    }
}
