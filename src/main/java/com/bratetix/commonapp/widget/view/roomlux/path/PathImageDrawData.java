package com.bratetix.commonapp.widget.view.roomlux.path;

import java.util.ArrayList;

/**
 * Event while a path gift plays: draw the gift image at nowpath, or, with clear, remove the
 * images and end the gift.
 */
public class PathImageDrawData {
    public String giftimg;
    /**
     * The whole path; nowpath is the point for this one event.
     */
    public ArrayList<ImagePathFix> imgspath;
    public ImagePathFix nowpath;
    public boolean clear;
}
