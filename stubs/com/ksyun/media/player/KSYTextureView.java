// Stand-in for the KSY player view (a TextureView that pulls and decodes a live stream; not
// served here). It decodes nothing: it keeps the source and settings, and a prepare reports
// "prepared" and then the stream's frame size to its listeners on the main Looper.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer {
    /** Frame size of the stand-in stream (a portrait phone push). */
    static final int STREAM_WIDTH = 720, STREAM_HEIGHT = 1280;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener sizeListener;
    private String dataSource;
    private KSYMediaPlayer.KSYDecodeMode decodeMode = KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE;
    private int scalingMode, prepareTimeout, readTimeout;
    private int videoWidth, videoHeight;
    private boolean playing, inBackground, released;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    /** Seconds to wait for the prepare and for each read. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    /** Without a source nothing is prepared; a source that is dropped before the post stays silent. */
    public void prepareAsync() {
        final String source = dataSource;
        if (source == null || released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!source.equals(dataSource)) {
                    return;
                }
                playing = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(KSYTextureView.this);
                }
                videoWidth = STREAM_WIDTH;
                videoHeight = STREAM_HEIGHT;
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(KSYTextureView.this, videoWidth, videoHeight);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
        videoWidth = videoHeight = 0;
    }

    public void release() {
        reset();
        released = true;
    }

    public void runInForeground() {
        inBackground = false;
    }

    /** In the background the video is not shown; keepAudio keeps the sound playing. */
    public void runInBackground(boolean keepAudio) {
        inBackground = true;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }
}
