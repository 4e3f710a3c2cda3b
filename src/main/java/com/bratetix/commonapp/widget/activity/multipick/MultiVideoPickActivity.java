package com.bratetix.commonapp.widget.activity.multipick;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks up to COUNT videos; in and out under VIDEOS.
 */
public class MultiVideoPickActivity extends MultiImagePickActivity {

    @Override
    protected Uri mediaUri() {
        // The same screen over video rows, keyed "VIDEOS" in and out.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String listKey() {
        return "VIDEOS";
    }
}
