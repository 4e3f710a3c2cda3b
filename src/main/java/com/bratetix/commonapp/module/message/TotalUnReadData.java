package com.bratetix.commonapp.module.message;

/**
 * The count of unread private messages changed.
 */
public class TotalUnReadData {
    /**
     * Public field with no accessors; readers take it as the whole count.
     */
    public int unread;
}
