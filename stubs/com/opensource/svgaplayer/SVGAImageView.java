// Stand-in for SVGAPlayer's image view (it renders an SVGA animation; not served here). It draws
// nothing: a started animation "plays" each loop for LOOP_MS on the main Looper and reports each
// repeat and, after the last loop, the finish to its callback. Loops <= 0 play until stopped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    static final long LOOP_MS = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int loopsPlayed;
    private boolean clearsAfterStop = true;
    private boolean animating;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
            mainHandler.postDelayed(this, LOOP_MS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /** Starts from the first loop; without a video item there is nothing to play. */
    public void startAnimation() {
        mainHandler.removeCallbacks(loopEnd);
        if (videoItem == null || videoItem.isReleased()) {
            return;
        }
        animating = true;
        loopsPlayed = 0;
        mainHandler.postDelayed(loopEnd, LOOP_MS);
    }

    /** Stops without reporting a finish. */
    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(loopEnd);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
