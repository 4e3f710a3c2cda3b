/*
 * A bottom sheet for choosing between recording a video and picking a local one. A click on either
 * option calls the matching VideoTypeListener method and then closes the dialog, while cancel just
 * closes it. The window width comes from the layout's width ratio when it has one, and is 0.8
 * otherwise.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonbase.base.dialog.BaseDialog;

public class VideoTypeDialog extends BaseDialog {
    private TextView tvCancel;
    private TextView tvTakeVideo;
    private TextView tvLocalVideo;
    private AttrConstraintLayout parentLayout;
    private VideoTypeListener listener;

    public void setListener(VideoTypeListener listener) {
        this.listener = listener;
    }

    public VideoTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel falls outside the switch and reaches cancel() with no callback. In both
        // handled cases the callback runs before cancel().
        switch (v.getId()) {
            case R.id.tv_local_video: {
                if (listener != null) {
                    listener.onLocalVideo();
                }
            }
            break;
            case R.id.tv_take_video: {
                if (listener != null) {
                    listener.onTakeVideo();
                }
            }
            break;
        }
        cancel();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvCancel = findViewById(R.id.tv_cancel);
        tvTakeVideo = findViewById(R.id.tv_take_video);
        tvLocalVideo = findViewById(R.id.tv_local_video);
        parentLayout = findViewById(R.id.parentCL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // parentCL is optional: if it is missing or declares no width ratio, 0.8f is used. Both
        // branches place the window at the bottom.
        if (parentLayout != null && parentLayout.getAttrs().hasWidthRatio()) {
            initWindow(parentLayout.getAttrs().getWidthRatio(), 0f, Gravity.BOTTOM);
        } else {
            initWindow(0.8f, 0f, Gravity.BOTTOM);
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_video_type);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // All three views are used without null checks, so each id must exist in dialog_video_type
        // or setup throws a NullPointerException.
        tvCancel.setOnClickListener(this);
        tvLocalVideo.setOnClickListener(this);
        tvTakeVideo.setOnClickListener(this);
    }

    public VideoTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected VideoTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Both methods are no-ops, so a subclass overrides only the one it needs.
     */
    public static class VideoTypeListener {
        public void onTakeVideo() {

        }

        public void onLocalVideo() {

        }
    }
}
