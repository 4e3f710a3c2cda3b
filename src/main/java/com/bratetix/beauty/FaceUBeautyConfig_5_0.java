/*
 * Holds the beauty levels used by BeautyHelper and keeps them as one Gson JSON string in a private
 * SharedPreferences file, with the same constant as file name and key. getBeautyConfig reads that
 * string and copies the stored levels onto this object. saveBeautyConfig copies the fields into a
 * fresh instance and writes its JSON. resetBeautyConfig sets reset values and saves them straight
 * away.
 */
package com.bratetix.beauty;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.ksy.BeautyConfigImp;

public class FaceUBeautyConfig_5_0 extends BeautyConfigImp {

    private static final String FACEUBEAUTYCONFIG_5_0 = "FACEUBEAUTYCONFIG_5_0";

    /**
     * Initial values apply until a saved config is loaded; resetBeautyConfig uses different
     * numbers for several fields, such as 0.6 for blur.
     */
    public int mFaceBeautyALLBlurLevel = 0;//磨皮0 普通1 精细
    public float mFilterLevel = 1.0f;//滤镜
    public float mFaceShape = 2;
    public float mFaceShapeLevel = 1.0f;//变形
    public float mFaceBeautyBlurLevel = 0.7f;//磨皮
    public float mFaceBeautyRedLevel = 0.5f;//红润
    public float mFaceBeautyColorLevel = 0.2f;//美白
    public float mFaceBeautyCheekThin = 1.0f;//瘦脸
    public float mFaceBeautyEnlargeEye = 0.5f;//大眼
    public boolean mMirrorPush = false;//镜像


    /**
     * 恢复默认值
     */
    public void resetBeautyConfig(Context context) {
        // These reset values are saved at once and overwrite any stored config.
        mFaceBeautyALLBlurLevel = 0;
        mFilterLevel = 1.0f;
        mFaceShape = 2;
        mFaceShapeLevel = 1.0f;
        mFaceBeautyBlurLevel = 0.6f;
        mFaceBeautyRedLevel = 1.2f;
        mFaceBeautyColorLevel = 1.2f;
        mFaceBeautyCheekThin = 1.0f;
        mFaceBeautyEnlargeEye = 1.0f;

        mMirrorPush = false;

        saveBeautyConfig(context);
    }


    /**
     * 获取保存的美颜信息
     */
    public void getBeautyConfig(Context context) {
        // If parsing throws, config keeps this fresh instance and its initial values are copied
        // in; with nothing stored Gson returns null and this object keeps its current values.
        FaceUBeautyConfig_5_0 config = new FaceUBeautyConfig_5_0();
        SharedPreferences preferences = context.getSharedPreferences(FACEUBEAUTYCONFIG_5_0, context.MODE_PRIVATE);
        String json = preferences.getString(FACEUBEAUTYCONFIG_5_0, "");
        try {
            Gson gson = new Gson();
            config = gson.fromJson(json, FaceUBeautyConfig_5_0.class);
        } catch (Exception e) {
        }
        if (config != null) {
            // Each saved level is copied except mMirrorPush, which keeps its current value on this
            // object.
            this.mFilterLevel = config.mFilterLevel;
            this.mFaceBeautyColorLevel = config.mFaceBeautyColorLevel;
            this.mFaceBeautyBlurLevel = config.mFaceBeautyBlurLevel;
            this.mFaceBeautyALLBlurLevel = config.mFaceBeautyALLBlurLevel;
            this.mFaceBeautyCheekThin = config.mFaceBeautyCheekThin;
            this.mFaceBeautyEnlargeEye = config.mFaceBeautyEnlargeEye;
            this.mFaceBeautyRedLevel = config.mFaceBeautyRedLevel;
            this.mFaceShape = config.mFaceShape;
            this.mFaceShapeLevel = config.mFaceShapeLevel;
        }
    }

    /**
     * 保存配置
     */
    public void saveBeautyConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FACEUBEAUTYCONFIG_5_0, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The JSON is built from a fresh instance filled with all ten fields, mMirrorPush
        // included.
        FaceUBeautyConfig_5_0 config = new FaceUBeautyConfig_5_0();
        config.mFilterLevel = this.mFilterLevel;
        config.mFaceBeautyColorLevel = this.mFaceBeautyColorLevel;
        config.mFaceBeautyBlurLevel = this.mFaceBeautyBlurLevel;
        config.mFaceBeautyALLBlurLevel = this.mFaceBeautyALLBlurLevel;
        config.mFaceBeautyCheekThin = this.mFaceBeautyCheekThin;
        config.mFaceBeautyEnlargeEye = this.mFaceBeautyEnlargeEye;
        config.mFaceBeautyRedLevel = this.mFaceBeautyRedLevel;
        config.mFaceShape = this.mFaceShape;
        config.mFaceShapeLevel = this.mFaceShapeLevel;
        config.mMirrorPush = this.mMirrorPush;
        try {
            Gson g = new Gson();
            String json = g.toJson(config);
            editor.putString(FACEUBEAUTYCONFIG_5_0, json);
        } catch (Exception c) {

        }
        // commit writes synchronously; if serialization threw, nothing was put, so the stored
        // string stays as it was.
        editor.commit();
    }

}
