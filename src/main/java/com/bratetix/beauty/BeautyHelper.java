/*
 * Drives a Faceunity beauty filter on a KSY streamer from a saved FaceUBeautyConfig_5_0.
 * initRoomBeauty must run first: it stores the context, creates and loads the config, then turns
 * beauty on, which builds the ImgFaceunityFilter on first use and installs it as the publisher's
 * extra filter. Each change method scales the slider value into a config field and then calls
 * changeFaceU_5_0Params, which pushes the whole config, plus fixed shape values, to the filter.
 * saveRoomBeautyConfig writes that shared config back to storage, and onDestory releases the
 * filter and drops the publisher and context.
 */
package com.bratetix.beauty;

import android.content.Context;

import com.bratetix.beauty.kit.ImgFaceunityFilter;
import com.bratetix.ksy.BeautyConfigImp;
import com.bratetix.ksy.BeautyController;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

public class BeautyHelper extends BeautyController {

    //美颜参数版本
    public static final int BEAUTY_VERSION = 1;

    //是否开启美颜
    private boolean isBeautyOn = true;

    /**
     * Created by initRoomBeauty; the change, mirror and isMirror methods use it without a null
     * check, so calling them earlier throws NullPointerException.
     */
    private FaceUBeautyConfig_5_0 mFaceUBeautyConfig;
    /**
     * Null until turnOnFaceU_5_0Beauty runs with a valid publisher, and null again after
     * onDestory; each filter call here checks for it.
     */
    private ImgFaceunityFilter mImgFaceunityFilter;

    public BeautyHelper(KSYStreamerJava mPublisher) {
        super(mPublisher);
    }

    @Override
    public void initRoomBeauty(Context mContext) {
        // Reuses an existing config, so repeated calls reload stored values into the same object
        // that getBeautyConfig returns.
        if (mFaceUBeautyConfig == null) {
            mFaceUBeautyConfig = new FaceUBeautyConfig_5_0();
        }

        // The context must be set before beauty is turned on, because the filter's constructor
        // receives mContext.
        this.mContext = mContext;
        mFaceUBeautyConfig.getBeautyConfig(mContext);
        turnOnFaceU_5_0Beauty();
    }

    @Override
    public BeautyConfigImp getBeautyConfig() {
        return mFaceUBeautyConfig;
    }

    @Override
    public void saveRoomBeautyConfig(Context context) {
        if (mFaceUBeautyConfig != null) {
            mFaceUBeautyConfig.saveBeautyConfig(context);
        }
    }

    /**
     * 改变FaceU_5_0美颜参数
     */
    private void changeFaceU_5_0Params() {
        // Does nothing without a valid publisher, so a changed level stays only in the config
        // until a later call gets through.
        if (mPublisher == null) {
            return;
        }
        if (!mPublisher.isValid) {
            return;
        }
        // The user mirror flag goes to the streamer itself, even when no filter exists yet.
        mPublisher.setFrontCameraMirror(mFaceUBeautyConfig.mMirrorPush);

        if (mImgFaceunityFilter != null) {

            // These fixed values are sent again on every call and overwrite anything set on the
            // filter directly.
            mImgFaceunityFilter.setHeavyBlur(0);//磨皮类型
            mImgFaceunityFilter.setEyeBright(0);//亮眼
            mImgFaceunityFilter.setToothWhiten(0);//美牙
            //脸型
            mImgFaceunityFilter.setIntensityChin(0.5f);
            mImgFaceunityFilter.setIntensityForehead(0.5f);
            mImgFaceunityFilter.setIntensityNose(0.0f);
            mImgFaceunityFilter.setIntensityMouth(0.5f);
            mImgFaceunityFilter.setALLBlurLevel(mFaceUBeautyConfig.mFaceBeautyALLBlurLevel);//均匀磨皮
            mImgFaceunityFilter.setFilterLevel(mFaceUBeautyConfig.mFilterLevel);//颜色滤镜
            mImgFaceunityFilter.setFaceShape(mFaceUBeautyConfig.mFaceShape);//脸型
            mImgFaceunityFilter.setFaceShapeLevel(mFaceUBeautyConfig.mFaceShapeLevel);//变形

            //faceunity磨皮范围0-1
            if (mFaceUBeautyConfig.mFaceBeautyBlurLevel > 1) {
                // The clamp is written back into the config, so the clamped value is also what
                // gets saved; for example slider 9 gives 9 / 6.0 = 1.5, stored as 1.
                mFaceUBeautyConfig.mFaceBeautyBlurLevel = 1;
            }
            mImgFaceunityFilter.setBeautyBlurLevel(mFaceUBeautyConfig.mFaceBeautyBlurLevel);
            mImgFaceunityFilter.setBeautyRedLevel(mFaceUBeautyConfig.mFaceBeautyRedLevel);
            mImgFaceunityFilter.setBeautyColorLevel(mFaceUBeautyConfig.mFaceBeautyColorLevel);

            mImgFaceunityFilter.setBeautyCheekLevel(mFaceUBeautyConfig.mFaceBeautyCheekThin);
            mImgFaceunityFilter.setBeautyEyeLevel(mFaceUBeautyConfig.mFaceBeautyEnlargeEye);
        }
    }

    /**
     * 打开FaceU_5_0美颜
     */
    @Override
    public void turnOnFaceU_5_0Beauty() {
        if (mPublisher == null) {
            return;
        }
        if (!mPublisher.isValid) {
            return;
        }

        isBeautyOn = true;
        // Built and installed only once; later calls reuse it and only reset the type and
        // parameters.
        if (mImgFaceunityFilter == null) {
            mImgFaceunityFilter = new ImgFaceunityFilter(mContext, mPublisher.getGLRender(), mPublisher);
            mPublisher.getImgTexFilterMgt().setExtraFilter(mImgFaceunityFilter);
        }
        // Type 0 turns the effect back on after turnOffFaceU_5_0Beauty set it to -1.
        mImgFaceunityFilter.setBeautyType(0);
        changeFaceU_5_0Params();
        // Size and camera mirror are refreshed after the parameters, so a newly built filter gets
        // the current preview size and camera side.
        onPreviewSizeChange();
        onCameraToggle();
    }


    /**
     * 替换美颜滤镜
     */
    @Override
    public void changeFaceU_5_0Filter(String filter) {
        // Without a filter the name is dropped, not kept for later.
        if (mImgFaceunityFilter != null) {
            mImgFaceunityFilter.setBeautyFilter(filter);
        }
    }

    /**
     * 改变FaceU_5_0滤镜强度
     */
    @Override
    public void changeFaceU_5_0FilterLevel(float progress) {
        // The config keeps a tenth of the slider value, for example 5 gives 0.5, and the filter
        // receives the same value.
        mFaceUBeautyConfig.mFilterLevel = progress * 0.1f;
        if (mImgFaceunityFilter != null) {
            mImgFaceunityFilter.setFilterLevel(mFaceUBeautyConfig.mFilterLevel);
        }
    }

    @Override
    public void changeFaceU_5_0ALLBlurLevel(int progress) {
        // Stored and passed to setALLBlurLevel without scaling.
        mFaceUBeautyConfig.mFaceBeautyALLBlurLevel = progress;
        changeFaceU_5_0Params();
    }

    /**
     * 改变FaceU_5_0美颜磨皮
     */
    @Override
    public void changeFaceU_5_0BlurLevel(int progress) {
        // The slider is divided by six, so 3 gives 0.5 and 6 gives 1.0; anything above 6 is
        // clamped to 1 in changeFaceU_5_0Params.
        mFaceUBeautyConfig.mFaceBeautyBlurLevel = progress / 6.0f;
        changeFaceU_5_0Params();
    }

    /**
     * 改变FaceU_5_0美颜色彩
     */
    @Override
    public void changeFaceU_5_0ColorLevel(float progress) {
        // The two factors cancel, so the stored color level equals the slider value; for example
        // 0.6 stays 0.6.
        mFaceUBeautyConfig.mFaceBeautyColorLevel = progress * 2 * 0.5f;
        changeFaceU_5_0Params();
    }

    /**
     * 改变FaceU_5_0美颜大眼
     */
    @Override
    public void changeFaceU_5_0EnlargeEye(float progress) {
        // Doubled, for example 0.5 becomes 1.0.
        mFaceUBeautyConfig.mFaceBeautyEnlargeEye = progress * 2;
        changeFaceU_5_0Params();
    }

    /**
     * 改变FaceU_5_0美颜瘦脸
     */
    @Override
    public void changeFaceU_5_0CheekThin(float progress) {
        // Doubled like the eye level, so 0.5 becomes 1.0.
        mFaceUBeautyConfig.mFaceBeautyCheekThin = progress * 2;
        changeFaceU_5_0Params();
    }

    /**
     * 改变FaceU_5_0美颜红润
     */
    @Override
    public void changeFaceU_5_0RedLevel(float progress) {
        // Scaled by 0.4 in total, so 1.0 becomes 0.4.
        mFaceUBeautyConfig.mFaceBeautyRedLevel = progress * 2 * 0.2f;
        changeFaceU_5_0Params();
    }

    /**
     * 镜像
     */
    @Override
    public void turnOnFaceU_5_0Mirror() {
        mFaceUBeautyConfig.mMirrorPush = true;
        changeFaceU_5_0Params();
    }

    /**
     * Same effect as turnOnFaceU_5_0Mirror.
     */
    @Override
    public void turnOnFaceU_5_3Mirror() {
        mFaceUBeautyConfig.mMirrorPush = true;
        changeFaceU_5_0Params();
    }

    /**
     * 取消镜像
     */
    @Override
    public void turnOffFaceU_5_0Mirror() {
        mFaceUBeautyConfig.mMirrorPush = false;
        changeFaceU_5_0Params();
    }

    @Override
    public void turnOffFaceU_5_3Mirror() {
        mFaceUBeautyConfig.mMirrorPush = false;
        changeFaceU_5_0Params();
    }

    @Override
    public void turnOffFaceU_5_0Beauty() {
        // Type -1 turns the effect off while the filter stays installed, so turnOnFaceU_5_0Beauty
        // can resume it without rebuilding.
        isBeautyOn = false;
        if (mImgFaceunityFilter != null) {
            mImgFaceunityFilter.setBeautyType(-1);
        }
    }

    @Override
    public void turnOnMirror() {
        turnOnFaceU_5_0Mirror();
    }

    @Override
    public void turnOffMirror() {
        turnOffFaceU_5_0Mirror();
    }

    @Override
    public void turnOnBeauty() {
        turnOnFaceU_5_0Beauty();
    }

    @Override
    public void turnOffBeauty() {
        turnOffFaceU_5_0Beauty();
    }

    @Override
    public void changeFaceU_5_0FaceShapeLevel(float progress) {
        // Unlike most levels, face shape level and face shape are stored without scaling.
        mFaceUBeautyConfig.mFaceShapeLevel = progress;
        changeFaceU_5_0Params();
    }

    @Override
    public void changeFaceU_5_0FaceShape(int faceShape) {
        mFaceUBeautyConfig.mFaceShape = faceShape;
        changeFaceU_5_0Params();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestory() {
        // Once the publisher is null, the turn-on and parameter methods return early, so beauty
        // cannot be restarted on this instance.
        super.onDestory();
        if (mImgFaceunityFilter != null) {
            mImgFaceunityFilter.outRelease();
            mImgFaceunityFilter = null;
        }
        mPublisher = null;
        mContext = null;
    }

    @Override
    public boolean isBeautyOn() {
        return isBeautyOn;
    }

    @Override
    public boolean isMirror() {
        return mFaceUBeautyConfig.mMirrorPush;
    }

    @Override
    public void onCameraToggle() {
        if (mImgFaceunityFilter != null) {
            // The filter mirror follows only the camera side; the user mirror flag mMirrorPush is
            // applied separately through setFrontCameraMirror.
            if (mPublisher.isFrontCamera()) {
                mImgFaceunityFilter.setMirror(true);
            } else {
                mImgFaceunityFilter.setMirror(false);
            }
        }
    }

    @Override
    public void onPreviewSizeChange() {
        if (mPublisher == null) {
            return;
        }
        if (!mPublisher.isValid) {
            return;
        }
        if (mImgFaceunityFilter != null) {
            // The target size is the publisher's current preview size, so this must run again
            // after any preview resize.
            mImgFaceunityFilter.setTargetSize(mPublisher.getPreviewWidth(), mPublisher.getPreviewHeight());
        }
    }


    @Override
    public void updateFaceunitParams() {
        // Does what onPreviewSizeChange and onCameraToggle do, but without the publisher checks,
        // so it needs a non-null publisher whenever a filter exists.
        if (mImgFaceunityFilter != null) {
            mImgFaceunityFilter.setTargetSize(mPublisher.getPreviewWidth(), mPublisher.getPreviewHeight());
            onCameraToggle();
        }
    }

}
