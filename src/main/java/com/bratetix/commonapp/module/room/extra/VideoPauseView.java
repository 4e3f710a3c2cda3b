package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.R;

/**
 * Covers the video while the anchor has paused the live.
 */
public class VideoPauseView extends VideoCloseView {

    public VideoPauseView(Context context) {
        super(context);
    }

    public VideoPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the VideoCloseView constructor, before this class is built; keep it a constant.
     */
    @Override
    protected int getTipRes() {
        return R.string.viewer_video_paused;
    }
}
