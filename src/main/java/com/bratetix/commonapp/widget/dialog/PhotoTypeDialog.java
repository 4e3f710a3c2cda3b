/*
 * A bottom sheet offering camera, album, video or cancel. Each option click maps to one listener
 * callback, and every click then closes the dialog. The window width comes from the layout's
 * AttrConstraintLayout when it defines a width ratio.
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

public class PhotoTypeDialog extends BaseDialog {
    private TextView tvCancel;
    private TextView tvCamera;
    private TextView tvDcim;
    private TextView tvVideo;
    private AttrConstraintLayout parentLayout;
    /**
     * May stay null; clicks then only close the dialog.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PhotoTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel has no case, so it, like any unmatched id, goes straight to cancel() without a
        // callback. The callback runs before cancel(), while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_camera: {
                if (listener != null) {
                    listener.onTake();
                }
            }
            break;
            case R.id.tv_dcim: {
                if (listener != null) {
                    listener.onAlbum();
                }
            }
            break;
            case R.id.tv_video: {
                if (listener != null) {
                    listener.onVideo();
                }
            }
            break;
        }
        cancel();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvCancel=findViewById(R.id.tv_cancel);
        tvCamera=findViewById(R.id.tv_camera);
        tvDcim=findViewById(R.id.tv_dcim);
        tvVideo=findViewById(R.id.tv_video);
        parentLayout=findViewById(R.id.parentCL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // The layout's own ratio wins. For example, a layout declaring 0.9 passes 0.9 as the first
        // initWindow argument, while a missing parentCL or a layout without a ratio falls back to
        // 0.8. Both branches place the window at the bottom.
        if(parentLayout!=null && parentLayout.getAttrs().hasWidthRatio()){
            initWindow(parentLayout.getAttrs().getWidthRatio(), 0f, Gravity.BOTTOM);
        }else{
            initWindow(0.8f, 0f, Gravity.BOTTOM);
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_photo_type);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // No null checks: the layout must contain all four buttons or this throws.
        tvCancel.setOnClickListener(this);
        tvDcim.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
    }

    public PhotoTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PhotoTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class Listener {
        public void onTake() {

        }

        public void onAlbum() {

        }

        public void onVideo() {

        }
    }
}
