package com.bratetix.ksy;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The streamer's built-in beauty, saved as Gson JSON in a private SharedPreferences file of the
 * same name as its key. The levels run 0 to 100.
 */
public class BaseBeautyConfig extends BeautyConfigImp {

    private static final String BASEBEAUTYCONFIG = "BASEBEAUTYCONFIG";

    public boolean mMirrorPush = false;//镜像
    public float nowWhite = 60;//美白
    public float nowGrind = 60;//磨皮
    public float nowRed = 50;//红润

    /**
     * 获取保存的美颜信息；没有保存过时保持当前值
     */
    public void getBaseBeautyConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BASEBEAUTYCONFIG, Context.MODE_PRIVATE);
        // With nothing saved, Gson returns null, and the current values are kept.
        BaseBeautyConfig config = new Gson().fromJson(preferences.getString(BASEBEAUTYCONFIG, ""), BaseBeautyConfig.class);
        if (config != null) {
            mMirrorPush = config.mMirrorPush;
            nowWhite = config.nowWhite;
            nowGrind = config.nowGrind;
            nowRed = config.nowRed;
        }
    }

    /**
     * 保存配置
     */
    public void saveBaseBeautyConfig(Context context) {
        // commit writes synchronously, so the file is written before this returns. The whole
        // object, mirror flag included, is stored.
        context.getSharedPreferences(BASEBEAUTYCONFIG, Context.MODE_PRIVATE).edit()
                .putString(BASEBEAUTYCONFIG, new Gson().toJson(this)).commit();
    }
}
