/*
 * Draws a full-size cover image with a centred line of text over a fixed background drawable.
 * Subclasses change only the text, by overriding getTipRes, and callers set the image once its
 * bitmap is ready.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * Covers the video while the anchor's camera is off: the room's cover with a line of text.
 */
public class VideoCloseView extends FrameLayout {
    private final ImageView imageView;
    private final TextView tipView;

    public VideoCloseView(Context context) {
        this(context, null);
    }

    public VideoCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.viewer_cover_bg);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added before the tip, so the FrameLayout draws the text above the image.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(getResources().getColor(R.color.viewer_text_light));
        // getTipRes runs inside this constructor, before a subclass's own fields are set, so
        // overrides must return a constant.
        tipView.setText(getTipRes());
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected int getTipRes() {
        return R.string.viewer_video_closed;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
