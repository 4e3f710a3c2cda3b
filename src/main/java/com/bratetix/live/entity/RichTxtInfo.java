package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A formatted notice line for the chat list.
 */
public class RichTxtInfo implements Serializable {
    /**
     * Formatted text as received; there is no setter.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
