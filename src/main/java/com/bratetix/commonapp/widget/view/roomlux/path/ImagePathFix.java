package com.bratetix.commonapp.widget.view.roomlux.path;

import java.io.Serializable;

/**
 * One point of a path gift, in pixels of the view it plays on.
 */
public class ImagePathFix implements Serializable {
    /**
     * Absolute pixels, so a path fits only the size of the view it was made for.
     */
    public float x;
    public float y;
}
