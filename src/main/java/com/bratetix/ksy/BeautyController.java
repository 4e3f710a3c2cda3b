/*
 * Drives the streamer's built-in beauty filter from a saved config. initBaseBeauty loads
 * BaseBeautyConfig, after which each setter writes one value into it and reapplies all values
 * through changeBaseParams. The image filter is taken once from the streamer's filter manager and
 * cached, so turning beauty off only removes it from the pipeline and turning it on installs the
 * cached filter again. Each method that touches the publisher checks mPublisher.isValid and
 * returns silently when it is false. The remaining public methods have empty bodies.
 */
package com.bratetix.ksy;

import android.app.Activity;
import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

public class BeautyController {
    public static final int BEAUTY_VERSION = 0;
    protected Activity mActivity;
    protected Context mContext;
    protected KSYStreamerJava mPublisher;

    /**
     * Null until initBaseBeauty runs; the mirror, white, grind and red setters and isMirror
     * dereference it, so initBaseBeauty must be called first.
     */
    private BaseBeautyConfig mBeautyConfig;

    public BeautyController(KSYStreamerJava publisher) {
        mPublisher = publisher;
    }

    /**
     * 开启美颜
     */
    public void turnOnBaseBeauty() {
        if (!mPublisher.isValid) {
            return;
        }
        // On the first call isBeautyOn already starts true and mImgFilter is still null, so
        // nothing is installed here and changeBaseParams fetches the filter. After
        // turnOffBaseBeauty, this branch re-installs the cached filter.
        if (!isBeautyOn && mImgFilter != null) {
            mPublisher.getImgTexFilterMgt().setFilter(mImgFilter);
        }
        isBeautyOn = true;
        //重新设置参数
        changeBaseParams();
    }

    /**
     * 关闭美颜
     */
    public void turnOffBaseBeauty() {
        if (!mPublisher.isValid) {
            return;
        }
        isBeautyOn = false;
        // The cached filter is kept so turnOnBaseBeauty can install it again.
        mPublisher.getImgTexFilterMgt().setFilter((ImgFilterBase) null);
    }

    /**
     * 开启镜像
     */
    public void turnOnBaseMirror() {
        mBeautyConfig.mMirrorPush = true;
        changeBaseParams();
    }

    /**
     * 关闭镜像
     */
    public void turnOffBaseMirror() {
        mBeautyConfig.mMirrorPush = false;
        changeBaseParams();
    }

    /**
     * 改变美白度
     */
    public void changeBaseWhite(float white) {
        mBeautyConfig.nowWhite = white;
        changeBaseParams();
    }

    /**
     * 改变磨皮
     */
    public void changeBaseGrind(float grind) {
        mBeautyConfig.nowGrind = grind;
        changeBaseParams();
    }

    /**
     * 改变红润
     */
    public void changeBaseRed(float red) {
        mBeautyConfig.nowRed = red;
        changeBaseParams();
    }


    /**
     * 获取美颜参数
     */
    public BeautyConfigImp getBeautyConfig() {
        return mBeautyConfig;
    }

    /**
     * 改变基础参数
     */
    private void changeBaseParams() {
        if (!this.mPublisher.isValid) {
            return;
        }
        // Mirroring is set on the streamer before, and regardless of, any of the filter checks
        // below.
        this.mPublisher.setFrontCameraMirror(mBeautyConfig.mMirrorPush);
        // Only the first entry of the manager's current filter list is taken, and it is kept for
        // later calls, including turnOnBaseBeauty.
        if (this.mImgFilter == null) {
            //只需要获取一次滤镜
            this.mImgFilter = (ImgFilterBase) this.mPublisher.getImgTexFilterMgt().getFilter().get(0);
        }
        if (mImgFilter != null) {
            // 设置磨皮
            if (mImgFilter.isGrindRatioSupported()) {
                // Grind and white are divided by 100, so 60 becomes 0.6.
                mImgFilter.setGrindRatio(mBeautyConfig.nowGrind / 100);
            }
            // 设置美白
            if (mImgFilter.isWhitenRatioSupported()) {
                mImgFilter.setWhitenRatio(mBeautyConfig.nowWhite / 100);
            }
            // 设置红润
            if (mImgFilter.isRuddyRatioSupported()) {
                // Red maps through red/50 - 1, centred on 50: 0 gives -1, 50 gives 0, 75 gives 0.5
                // and 100 gives 1.
                mImgFilter.setRuddyRatio(mBeautyConfig.nowRed / 50 - 1.0f);
            }
        }


    }

    /**
     * 提供初始化配置
     */
    public void initBaseBeauty(Context context) {
        // The config object is created once and reused; calling this again reloads its values from
        // the context and reapplies them through turnOnBaseBeauty.
        if (mBeautyConfig == null) {
            mBeautyConfig = new BaseBeautyConfig();
        }
        mBeautyConfig.getBaseBeautyConfig(context);
        turnOnBaseBeauty();
    }

    /**
     * 提供该方法进行保存
     */
    public void saveBaseBeautyConfig(Context context) {
        // Does nothing if initBaseBeauty was never called.
        if (mBeautyConfig != null) {
            mBeautyConfig.saveBaseBeautyConfig(context);
        }

    }

    /**
     * Starts true, so the first turnOnBaseBeauty does not call setFilter and relies on the filter
     * already being in the manager's list.
     */
    private boolean isBeautyOn = true;
    /**
     * Fetched lazily by changeBaseParams and kept across turnOffBaseBeauty so it can be restored.
     */
    private ImgFilterBase mImgFilter;

    public boolean isBeautyOn() {
        return isBeautyOn;
    }

    public boolean isMirror() {
        return mBeautyConfig.mMirrorPush;
    }

    // 以下房间美颜及FaceU/Kiwi相关方法均为空实现
    public void initActivity(Activity activity) {
    }

    public void initRoomBeauty(Context context) {
    }

    public void saveRoomBeautyConfig(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    public void onPreviewSizeChange() {
    }

    public void onCameraToggle() {
    }

    public void turnOnKiwiBeauty() {
    }

    public void turnOffKiwiBeauty() {
    }

    public void turnOnMirror() {
    }

    public void turnOffMirror() {
    }

    public void turnOffKiwiMirror() {
    }

    public void turnOnKiwiMirror() {
    }

    public void changeFaceU_5_0FilterLevel(float progress) {
    }

    public void changeFaceU_5_0Filter(String filterName) {
    }

    public void changeFaceU_5_0BlurLevel(int level) {
    }

    public void changeFaceU_5_0ALLBlurLevel(int level) {
    }

    public void changeFaceU_5_0RedLevel(float progress) {
    }

    public void changeFaceU_5_0EnlargeEye(float progress) {
    }

    public void changeFaceU_5_0CheekThin(float progress) {
    }

    public void changeFaceU_5_0FaceShape(int index) {
    }

    public void changeFaceU_5_0FaceShapeLevel(float progress) {
    }

    public void changeFaceU_5_0ColorLevel(float progress) {
    }

    public void changeFaceU_5_3FilterLevel(float progress) {
    }

    public void changeFaceU_5_3Filter(String filterName) {
    }

    public void changeFaceU_5_3HeavyBlur(float progress) {
    }

    public void changeFaceU_5_3BlurLevel(float progress) {
    }

    public void changeFaceU_5_3ColorLevel(float progress) {
    }

    public void changeFaceU_5_3RedLevel(float progress) {
    }

    public void changeFaceU_5_3EyeEnlarge(float progress) {
    }

    public void changeFaceU_5_3CheekThin(float progress) {
    }

    public void changeFaceU_5_3FaceShape(float progress) {
    }

    public void changeFaceU_5_3ToothWhiten(float progress) {
    }

    public void changeFaceU_5_3EyeBright(float progress) {
    }

    public void changeFaceU_5_3SkinDetect(float progress) {
    }

    public void changeFaceU_5_3IntensityForehead(float progress) {
    }

    public void changeFaceU_5_3IntensityNose(float progress) {
    }

    public void changeFaceU_5_3IntensityMouth(float progress) {
    }

    public void changeFaceU_5_3IntensityChin(float progress) {
    }

    private void changeFaceU_5_0Params() {
    }

    public void updateFaceunitParams() {
    }

    public void turnOnFaceU_5_0Mirror() {
    }

    public void turnOffFaceU_5_0Mirror() {
    }

    public void turnOnFaceU_5_0Beauty() {
    }

    public void turnOffFaceU_5_0Beauty() {
    }

    public void turnOnFaceU_5_3Mirror() {
    }

    public void turnOffFaceU_5_3Mirror() {
    }

    public void turnOnFaceU_5_3Beauty() {
    }

    public void turnOffFaceU_5_3Beauty() {
    }

    public void turnOffBeauty() {
    }

    public void turnOnBeauty() {
    }

}
