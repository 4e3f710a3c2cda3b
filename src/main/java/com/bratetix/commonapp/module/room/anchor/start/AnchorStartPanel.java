/*
 * Builds in code a full-screen panel with a cover image and beauty and live buttons in the center,
 * plus a close button at the top end, and routes every tap through one onClick by view id. A cover
 * tap opens the activity's image picker; the picked image comes back through onActivityResult, is
 * copied to the cache and is uploaded through the activity when that activity takes uploads. Start
 * and close go to the listener. setActivity and setListener must come before taps that use them,
 * and release drops both.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.request.upload.UploadPresenter;
import com.bratetix.commonapp.request.upload.UploadView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The panel over the camera before the anchor goes live: pick the room's cover (uploaded at once),
 * set the beauty, then start (or close the room). The beauty options are the room's (ShowBeautyOpEvent); the panel hides
 * while they show and the room shows it again.
 */
public class AnchorStartPanel extends RelativeLayout implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to know the result is this panel's cover pick.
     */
    public static final int REQUEST_COVER = 0x5a1;
    private Activity activity;
    private Listener listener;
    private ImageView coverImage;
    /**
     * The uri of the last cover picked; each new pick replaces it.
     */
    private Uri cover;

    /**
     * Both hooks are empty, so a listener overrides only those it needs.
     */
    public static class Listener {
        public void onStart() {
        }

        public void onClose() {
        }
    }

    public AnchorStartPanel(Context context) {
        super(context);
        // These params fill the parent unless the panel is added with its own.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Builds the panel and shows it. */
    public void start() {
        // Calling start again adds a second set of views to the panel.
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        coverImage = new ImageView(getContext());
        coverImage.setId(R.id.iv_start_cover);
        coverImage.setImageResource(R.drawable.anchor_start_cover);
        // Sizes are in pixels, so the cover is 200 by 200 px at any screen density.
        content.addView(coverImage, new LinearLayout.LayoutParams(200, 200));
        content.addView(button(R.id.tv_start_beauty, R.string.anchor_start_beauty));
        content.addView(button(R.id.tv_start_live, R.string.anchor_start_live));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);
        TextView close = button(R.id.tv_start_close, R.string.anchor_start_close);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With no vertical rule the close button sits at the top end.
        closeParams.addRule(ALIGN_PARENT_END);
        addView(close, closeParams);
        coverImage.setOnClickListener(this);
        show();
    }

    /**
     * Builds a centered text button with the given id and text, 24 px padding and this panel as
     * click listener, so onClick tells the buttons apart by id.
     */
    private TextView button(int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(this);
        return button;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_start_cover) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // activity must be set first; the result goes to that activity's onActivityResult and
            // reaches this panel only when passed on to onActivityResult here.
            activity.startActivityForResult(intent, REQUEST_COVER);
        } else if (id == R.id.tv_start_beauty) {
            // GONE frees the panel's space while the beauty options show; show() makes it visible
            // again.
            setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowBeautyOpEvent(true));
        } else if (id == R.id.tv_start_live) {
            // Start and close do nothing without a listener, as after release.
            if (listener != null) {
                listener.onStart();
            }
        } else if (id == R.id.tv_start_close && listener != null) {
            listener.onClose();
        }
    }

    /** The cover picked is shown and uploaded as the room's cover. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Another request, a cancel or a missing data uri returns at once, leaving the old cover
        // in place.
        if (requestCode != REQUEST_COVER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        cover = data.getData();
        coverImage.setImageURI(cover);
        // The copy has a fixed name in the cache dir, so each pick overwrites the last copy.
        File file = new File(getContext().getCacheDir(), "cover.jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(cover);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1; both streams close when the try
            // ends, also on failure.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // On a failed copy nothing is uploaded, though the image already shows the new cover.
            return;
        }
        // A null activity, as after release, fails instanceof, so no upload starts.
        if (activity instanceof UploadView) {
            new UploadPresenter(activity.getApplication(), (UploadView) activity).uploadCover(file.getPath());
        }
    }

    public void release() {
        // After this, taps on start or close do nothing.
        listener = null;
        activity = null;
    }
}
