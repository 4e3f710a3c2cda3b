package com.bratetix.commonapp.widget.dialog.web;

import android.graphics.Bitmap;

/**
 * The web tip's top, middle and bottom background pictures, posted on EventBus once decoded.
 */
public class BitmapData {
    /**
     * The fields are public and set directly, in top, middle, bottom order.
     */
    public Bitmap bitmap1;
    public Bitmap bitmap2;
    public Bitmap bitmap3;
}
