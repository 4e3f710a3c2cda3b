/*
 * Receives the parsed double-time animation and starts it on the view's doubleSvga player; a parse
 * error is ignored, so nothing plays.
 */
package com.bratetix.commonapp.module.room.extra;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays the parsed double-time animation once.
 */
class DoubleSvgaParseListener implements SVGAParser.ParseCompletion {
    final PKValueView view;

    DoubleSvgaParseListener(PKValueView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        view.doubleSvga.setVideoItem(videoItem);
        // The callback is attached before the animation starts, so the finish event of this single
        // loop reaches it.
        view.doubleSvga.setCallback(view.getSvgaCallback());
        // One loop, so onFinished fires after a single play.
        view.doubleSvga.setLoops(1);
        view.doubleSvga.startAnimation();
    }

    @Override
    public void onError() {
    }
}
