package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * Display options of a fly message; textscroll "1" also scrolls it in the gift marquee.
 */
public class CostumFlyMsgExtra implements Serializable {
    /**
     * Only "1" also scrolls the message in the gift marquee.
     */
    private String textscroll;

    public String getTextscroll() {
        return textscroll;
    }
}
