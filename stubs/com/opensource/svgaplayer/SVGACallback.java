// Stand-in for SVGAPlayer's playback callback (not served here). SVGAImageView calls it on the
// main Looper.
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** One loop ended and the next begins. */
    void onRepeat();

    /** All loops played. */
    void onFinished();
}
