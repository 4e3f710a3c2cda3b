/*
 * Receives beauty slider changes as optional hooks. Every method body is empty, so a subclass
 * overrides only what it applies, and calls to the others do nothing. The groups differ only in
 * how a level arrives.
 */
package com.bratetix.ksy;

/**
 * What the beauty dialog's sliders report; a room overrides the ones it applies. The FaceU 5.0
 * levels come as a slider value and its maximum, the 5.3 ones as 0..1.
 */
public class BeautyCallback {

    //============================= 基础美颜 =============================
    public void onBaseGrind(float progress) {
    }

    public void onBaseRed(float progress) {
    }

    public void onBaseWhite(float progress) {
    }

    //============================= Face U 5.0 =============================
    public void onFaceU50Filter(String filter) {
    }

    /**
     * A receiver that wants a 0..1 level like the 5.3 ones divides value by max. For example, 30
     * and 100 give 0.3.
     */
    public void onFaceU50FilterLevel(int value, int max) {
    }

    /**
     * Takes a bare level with no maximum, so its range is whatever the caller sends.
     */
    public void onFaceU50BlurLevel(int level) {
    }

    public void onFaceU50AllBlurLevel(int level) {
    }

    public void onFaceU50ColorLevel(int value, int max) {
    }

    public void onFaceU50RedLevel(int value, int max) {
    }

    public void onFaceU50EnlargeEye(int value, int max) {
    }

    public void onFaceU50CheekThin(int value, int max) {
    }

    /**
     * Takes one int, unlike onFaceU50FaceShapeLevel just below, which takes a value and its
     * maximum.
     */
    public void onFaceU50FaceShape(int level) {
    }

    public void onFaceU50FaceShapeLevel(int value, int max) {
    }

    //============================= Face U 5.3 =============================
    public void onFaceU53Filter(String filter) {
    }

    public void onFaceU53FilterLevel(float progress) {
    }

    public void onFaceU53BlurLevel(float progress) {
    }

    public void onFaceU53HeavyBlur(float progress) {
    }

    public void onFaceU53ColorLevel(float progress) {
    }

    public void onFaceU53RedLevel(float progress) {
    }

    public void onFaceU53EyeBright(float progress) {
    }

    public void onFaceU53EyeEnlarge(float progress) {
    }

    public void onFaceU53CheekThin(float progress) {
    }

    public void onFaceU53FaceShape(float progress) {
    }

    public void onFaceU53SkinDetect(float progress) {
    }

    public void onFaceU53ToothWhiten(float progress) {
    }

    public void onFaceU53IntensityChin(float progress) {
    }

    public void onFaceU53IntensityForehead(float progress) {
    }

    public void onFaceU53IntensityMouth(float progress) {
    }

    public void onFaceU53IntensityNose(float progress) {
    }
}
