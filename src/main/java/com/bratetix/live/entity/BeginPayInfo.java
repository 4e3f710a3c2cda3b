package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A paid show begins at price; mode "2" covers the video until paid.
 */
public class BeginPayInfo implements Serializable {
    private String price;
    /**
     * Compared as a string; "2" is the mode that covers the video.
     */
    public String mode;

    public String getPrice() {
        return price;
    }
}
