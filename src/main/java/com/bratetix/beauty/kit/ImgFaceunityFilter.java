package com.bratetix.beauty.kit;

import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.HashMap;
import java.util.Map;

/**
 * The Faceunity beauty as an extra image filter of the KSY streamer. It keeps the parameters the
 * Faceunity (nama) renderer draws each camera frame with, by nama's names; the renderer itself is
 * not in this build, so the frames pass unchanged.
 */
public class ImgFaceunityFilter extends ImgFilterBase {
    /**
     * nama parameter name to value; the last set wins. outRelease clears it.
     */
    private final Map<String, Float> params = new HashMap<>();
    private KSYStreamerJava streamer;
    // 0 beauty on, -1 off
    private int beautyType = -1;
    private String filterName = "origin";
    private boolean mirror;
    private int targetWidth, targetHeight;

    /**
     * Only the streamer is kept, for outRelease; the context and renderer are not stored.
     */
    public ImgFaceunityFilter(Context context, KSYStreamerJava.GLRender glRender, KSYStreamerJava streamer) {
        this.streamer = streamer;
    }

    public void setBeautyType(int type) {
        beautyType = type;
    }

    public boolean isBeautyOn() {
        // Only type 0 counts as on; any other value is off.
        return beautyType == 0;
    }

    public void setBeautyFilter(String name) {
        filterName = name;
    }

    public void setFilterLevel(float level) {
        params.put("filter_level", level);
    }

    public void setALLBlurLevel(int level) {
        // The int level is stored as a float under skin_detect.
        params.put("skin_detect", (float) level);
    }

    public void setBeautyBlurLevel(float level) {
        params.put("blur_level", level);
    }

    public void setBeautyColorLevel(float level) {
        params.put("color_level", level);
    }

    public void setBeautyRedLevel(float level) {
        params.put("red_level", level);
    }

    public void setBeautyCheekLevel(float level) {
        params.put("cheek_thinning", level);
    }

    public void setBeautyEyeLevel(float level) {
        params.put("eye_enlarging", level);
    }

    public void setFaceShape(float shape) {
        params.put("face_shape", shape);
    }

    public void setFaceShapeLevel(float level) {
        params.put("face_shape_level", level);
    }

    public void setHeavyBlur(float level) {
        params.put("heavy_blur", level);
    }

    public void setEyeBright(float level) {
        params.put("eye_bright", level);
    }

    public void setToothWhiten(float level) {
        params.put("tooth_whiten", level);
    }

    public void setIntensityChin(float level) {
        params.put("intensity_chin", level);
    }

    public void setIntensityForehead(float level) {
        params.put("intensity_forehead", level);
    }

    public void setIntensityNose(float level) {
        params.put("intensity_nose", level);
    }

    public void setIntensityMouth(float level) {
        params.put("intensity_mouth", level);
    }

    /** The front camera's picture is mirrored before the face is tracked. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Stored as given; zero or negative sizes are not checked.
     */
    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    /** Leaves the streamer; the filter is not used again. */
    public void outRelease() {
        // The streamer is detached only while this filter is its extra filter, so a filter
        // installed later is left in place.
        if (streamer != null && streamer.getImgTexFilterMgt().getExtraFilter() == this) {
            streamer.getImgTexFilterMgt().setExtraFilter(null);
        }
        // A second call finds no streamer and only clears params.
        streamer = null;
        params.clear();
    }
}
