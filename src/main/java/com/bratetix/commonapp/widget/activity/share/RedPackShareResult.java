package com.bratetix.commonapp.widget.activity.share;

/**
 * Result of sharing a red pack: 0 shared, 1 the red pack may be grabbed now.
 */
public class RedPackShareResult {
    /**
     * An int field starts at 0, so an unset status reads as shared.
     */
    public int status;
}
