package com.bratetix.commonapp.util;

import android.widget.ImageView;

/**
 * ImageView helpers.
 */
public class ImageViewUtil {

    /** Drops the view's image and its pending load. */
    public static void clearImage(ImageView view) {
        // Null views are ignored, so callers may pass an unbound view.
        if (view != null) {
            ImageLoader.clear(view);
        }
    }
}
