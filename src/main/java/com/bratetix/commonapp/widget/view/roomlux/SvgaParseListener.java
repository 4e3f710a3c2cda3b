/*
 * Handles the result of SVGA parsing for a LuxGiftView. It either starts the parsed animation on
 * the view's svgaView or submits the view's finish task.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.util.Log;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA 解析监听器
 */
class SvgaParseListener implements SVGAParser.ParseCompletion {

    final LuxGiftView view;
    SvgaParseListener(LuxGiftView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntityitem) {
        // The entity is stored on the view, and the callback, loop count svgaRepeat and
        // clear-after-stop are all set before startAnimation, so they apply to this run.
        view.svgaVideoEntity = svgaVideoEntityitem;
        view.svgaView.setVideoItem(svgaVideoEntityitem);
        view.svgaView.setCallback(view.getSvgaCallback());
        view.svgaView.setLoops(view.svgaRepeat);
        view.svgaView.setClearsAfterStop(true);
        view.svgaView.startAnimation();
    }

    @Override
    public void onError() {
        // On a parse error nothing is shown, and the finish task is submitted instead.
        Log.d("LuxGiftView", "onError");
        view.submitFinishTask();
    }
}
