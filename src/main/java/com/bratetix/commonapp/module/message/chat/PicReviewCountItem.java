package com.bratetix.commonapp.module.message.chat;

/**
 * A view-once picture in row itemPosition was looked at: reviewCount views are left.
 */
public class PicReviewCountItem {
    public int itemPosition;
    /**
     * 0 means no views are left; the row then shows only its note.
     */
    public int reviewCount;
}
