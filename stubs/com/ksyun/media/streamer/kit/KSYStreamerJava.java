// Stand-in for the KSY live streamer kit (camera capture, filters, encoder and RTMP push; not
// served here). It keeps what the app sets and answers through its info/error listeners on the
// main Looper: "camera ready" when the preview starts, "stream opened" when a push to a URL starts.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

import java.util.ArrayList;
import java.util.List;

public class KSYStreamerJava {
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    public static final int INFO_CAMERA_INIT_DONE = 1000;
    public static final int ERROR_CONNECT_FAILED = -1006;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    /** The GL context the preview and the filters render in. */
    public static class GLRender {
    }

    public static class ImgTexFilterMgt {
        private final List<ImgFilterBase> filters = new ArrayList<>();
        private ImgFilterBase extraFilter;

        /** A null filter clears the list. */
        public void setFilter(ImgFilterBase filter) {
            filters.clear();
            if (filter != null) {
                filters.add(filter);
            }
        }

        public List<ImgFilterBase> getFilter() {
            return filters;
        }

        public void setExtraFilter(ImgFilterBase filter) {
            extraFilter = filter;
        }

        public ImgFilterBase getExtraFilter() {
            return extraFilter;
        }
    }

    public static class AudioFilterMgt {
        private List<?> filters;

        public void setFilter(List<?> filters) {
            this.filters = filters;
        }
    }

    public boolean isValid = true;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final AudioFilterMgt audioFilterMgt = new AudioFilterMgt();
    private final AudioFilterMgt bgmAudioFilterMgt = new AudioFilterMgt();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private GLSurfaceView displayPreview;
    private int previewWidth, previewHeight, targetWidth, targetHeight;
    private float previewFps, targetFps, iFrameInterval;
    private int videoKBitrateMid, videoKBitrateMax, videoKBitrateMin;
    private int audioSampleRate, audioKBitrate, encodeMethod, rotateDegrees;
    private int cameraFacing;
    private String url;
    private boolean streaming, previewing, paused, repeatLastFrame, audioOnly;
    private boolean frontCameraMirror, muteAudio, torchOn, audioPreview;

    public KSYStreamerJava(Context context) {
        // the built-in beauty filter is the first of the list
        imgTexFilterMgt.setFilter(new ImgFilterBase());
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int mid, int max, int min) {
        videoKBitrateMid = mid;
        videoKBitrateMax = max;
        videoKBitrateMin = min;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setAudioKBitrate(int kbps) {
        audioKBitrate = kbps;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setIFrameInterval(float seconds) {
        iFrameInterval = seconds;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    /** No local recording is offered by this stand-in. */
    public boolean isRecording() {
        return false;
    }

    /** 1 = front camera, 0 = back camera. */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public boolean isFrontCamera() {
        return cameraFacing == 1;
    }

    public void switchCamera() {
        cameraFacing = isFrontCamera() ? 0 : 1;
        torchOn = false;
    }

    /** The torch is the back camera's: it stays off on the front camera. */
    public void toggleTorch(boolean on) {
        torchOn = on && !isFrontCamera();
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    /** Ear return: the microphone is heard in the headphones. */
    public void setEnableAudioPreview(boolean enable) {
        audioPreview = enable;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public AudioFilterMgt getAudioFilterMgt() {
        return audioFilterMgt;
    }

    public AudioFilterMgt getBGMAudioFilterMgt() {
        return bgmAudioFilterMgt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void startCameraPreview() {
        previewing = true;
        post(true, INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Opens the push to the URL set; without a URL the connection fails. */
    public void startStream() {
        if (url == null || url.isEmpty()) {
            post(false, ERROR_CONNECT_FAILED);
            return;
        }
        streaming = true;
        post(true, INFO_OPEN_STREAM_SUCCESS);
    }

    public void stopStream() {
        streaming = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** While paused, the push repeats the last camera frame instead of going black. */
    public void setEnableRepeatLastFrame(boolean enable) {
        repeatLastFrame = enable;
    }

    private void post(final boolean info, final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info && infoListener != null) {
                    infoListener.onInfo(what, 0, 0);
                } else if (!info && errorListener != null) {
                    errorListener.onError(what, 0, 0);
                }
            }
        });
    }
}
