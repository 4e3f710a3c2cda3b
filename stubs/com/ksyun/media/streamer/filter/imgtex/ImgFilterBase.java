// Stand-in for the KSY streamer's image filter base (a GPU filter on the camera texture; not
// served here). It keeps the beauty ratios it is given; it renders nothing.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
    private float grindRatio, whitenRatio, ruddyRatio;

    public boolean isGrindRatioSupported() {
        return true;
    }

    public boolean isWhitenRatioSupported() {
        return true;
    }

    public boolean isRuddyRatioSupported() {
        return true;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    /** -1..1, 0 is neutral. */
    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
