/*
 * Forwards every beauty-panel callback to the activity's beautyHelper, turning each UI event into
 * one helper call. Each override first runs the BeautyCallback base method and then passes the
 * value on. Float progress values go through unchanged, (value, max) pairs are scaled to the
 * fraction value / max, and integer levels and filter names go through as given. The listener
 * keeps no state beyond the activity reference, so activity.beautyHelper must be set before any
 * callback fires.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.ksy.BeautyCallback;

class BeautyParamListener extends BeautyCallback {
    /**
     * Read again on every callback rather than caching beautyHelper, so each call reaches whatever
     * helper the activity holds at that moment.
     */
    final FullScreenPushActivity activity;
    BeautyParamListener(FullScreenPushActivity a) { this.activity = a; }

    //============================= 基础美颜类型 =============================
    @Override
    public void onBaseGrind(float progress) {
        // In every override here the base implementation runs first, so BeautyCallback's own
        // handling always comes before the helper update.
        super.onBaseGrind(progress);
        activity.beautyHelper.changeBaseGrind(progress);
    }

    @Override
    public void onBaseRed(float progress) {
        super.onBaseRed(progress);
        activity.beautyHelper.changeBaseRed(progress);
    }

    @Override
    public void onBaseWhite(float progress) {
        super.onBaseWhite(progress);
        activity.beautyHelper.changeBaseWhite(progress);
    }

    //============================= Face U 5.0 专业美颜 =============================
    @Override
    public void onFaceU50FaceShapeLevel(int value, int max) {
        super.onFaceU50FaceShapeLevel(value, max);
        // The cast applies to value before the division, so the division is done in float. For
        // example, value 3 with max 4 gives 0.75, where integer division would give 0.
        activity.beautyHelper.changeFaceU_5_0FaceShapeLevel((float) value / max);
    }

    @Override
    public void onFaceU50FilterLevel(int value, int max) {
        super.onFaceU50FilterLevel(value, max);
        // Uses the same value / max scaling as the face-shape level; 50 of 100 becomes 0.5.
        activity.beautyHelper.changeFaceU_5_0FilterLevel((float) value / max);
    }

    @Override
    public void onFaceU50RedLevel(int value, int max) {
        super.onFaceU50RedLevel(value, max);
        // Scaled the same way, so the helper gets a fraction rather than the raw slider position.
        activity.beautyHelper.changeFaceU_5_0RedLevel((float) value / max);
    }

    //============================= Face U 5.3 专业美颜 =============================
    @Override
    public void onFaceU53EyeBright(float progress) {
        super.onFaceU53EyeBright(progress);
        // 5.3 callbacks already deliver a float, so no scaling happens here and the range is
        // whatever the caller sends.
        activity.beautyHelper.changeFaceU_5_3EyeBright(progress);
    }

    @Override
    public void onFaceU53EyeEnlarge(float progress) {
        super.onFaceU53EyeEnlarge(progress);
        activity.beautyHelper.changeFaceU_5_3EyeEnlarge(progress);
    }

    @Override
    public void onFaceU53FaceShape(float progress) {
        super.onFaceU53FaceShape(progress);
        activity.beautyHelper.changeFaceU_5_3FaceShape(progress);
    }

    @Override
    public void onFaceU53FilterLevel(float progress) {
        super.onFaceU53FilterLevel(progress);
        activity.beautyHelper.changeFaceU_5_3FilterLevel(progress);
    }

    @Override
    public void onFaceU53HeavyBlur(float progress) {
        super.onFaceU53HeavyBlur(progress);
        activity.beautyHelper.changeFaceU_5_3HeavyBlur(progress);
    }

    @Override
    public void onFaceU53IntensityChin(float progress) {
        super.onFaceU53IntensityChin(progress);
        activity.beautyHelper.changeFaceU_5_3IntensityChin(progress);
    }

    @Override
    public void onFaceU53IntensityForehead(float progress) {
        super.onFaceU53IntensityForehead(progress);
        activity.beautyHelper.changeFaceU_5_3IntensityForehead(progress);
    }

    @Override
    public void onFaceU53IntensityMouth(float progress) {
        super.onFaceU53IntensityMouth(progress);
        activity.beautyHelper.changeFaceU_5_3IntensityMouth(progress);
    }

    @Override
    public void onFaceU53IntensityNose(float progress) {
        super.onFaceU53IntensityNose(progress);
        activity.beautyHelper.changeFaceU_5_3IntensityNose(progress);
    }

    @Override
    public void onFaceU53RedLevel(float progress) {
        super.onFaceU53RedLevel(progress);
        activity.beautyHelper.changeFaceU_5_3RedLevel(progress);
    }

    @Override
    public void onFaceU53SkinDetect(float progress) {
        super.onFaceU53SkinDetect(progress);
        activity.beautyHelper.changeFaceU_5_3SkinDetect(progress);
    }

    @Override
    public void onFaceU53ToothWhiten(float progress) {
        super.onFaceU53ToothWhiten(progress);
        activity.beautyHelper.changeFaceU_5_3ToothWhiten(progress);
    }

    @Override
    public void onFaceU50Filter(String filter) {
        super.onFaceU50Filter(filter);
        // The filter name is forwarded exactly as received, with no null or empty check at this
        // level.
        activity.beautyHelper.changeFaceU_5_0Filter(filter);
    }

    @Override
    public void onFaceU50BlurLevel(int level) {
        super.onFaceU50BlurLevel(level);
        // The integer level is passed without dividing by a max, unlike the (value, max)
        // callbacks.
        activity.beautyHelper.changeFaceU_5_0BlurLevel(level);
    }

    @Override
    public void onFaceU50EnlargeEye(int value, int max) {
        super.onFaceU50EnlargeEye(value, max);
        // Eye enlargement follows the value / max rule, so 20 of 100 reaches the helper as 0.2.
        activity.beautyHelper.changeFaceU_5_0EnlargeEye((float) value / max);
    }

    @Override
    public void onFaceU53BlurLevel(float progress) {
        super.onFaceU53BlurLevel(progress);
        activity.beautyHelper.changeFaceU_5_3BlurLevel(progress);
    }

    @Override
    public void onFaceU53CheekThin(float progress) {
        super.onFaceU53CheekThin(progress);
        activity.beautyHelper.changeFaceU_5_3CheekThin(progress);
    }

    @Override
    public void onFaceU53ColorLevel(float progress) {
        super.onFaceU53ColorLevel(progress);
        activity.beautyHelper.changeFaceU_5_3ColorLevel(progress);
    }

    @Override
    public void onFaceU50AllBlurLevel(int level) {
        super.onFaceU50AllBlurLevel(level);
        // This all-blur level is also an unscaled integer, like onFaceU50BlurLevel.
        activity.beautyHelper.changeFaceU_5_0ALLBlurLevel(level);
    }

    @Override
    public void onFaceU50ColorLevel(int value, int max) {
        super.onFaceU50ColorLevel(value, max);
        // The color level is normalised to value / max like the other paired callbacks.
        activity.beautyHelper.changeFaceU_5_0ColorLevel((float) value / max);
    }

    @Override
    public void onFaceU50FaceShape(int level) {
        super.onFaceU50FaceShape(level);
        // The face shape arrives as a plain integer level and goes through unscaled, unlike the
        // face-shape level callback, which is scaled.
        activity.beautyHelper.changeFaceU_5_0FaceShape(level);
    }

    @Override
    public void onFaceU50CheekThin(int value, int max) {
        super.onFaceU50CheekThin(value, max);
        // Cheek thinning is scaled to value / max before reaching the helper.
        activity.beautyHelper.changeFaceU_5_0CheekThin((float) value / max);
    }

    @Override
    public void onFaceU53Filter(String filter) {
        super.onFaceU53Filter(filter);
        // The 5.3 filter name is forwarded unchanged, mirroring the 5.0 filter callback.
        activity.beautyHelper.changeFaceU_5_3Filter(filter);
    }
}
