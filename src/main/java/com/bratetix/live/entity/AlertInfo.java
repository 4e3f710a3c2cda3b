package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * An alert line for the chat list (red), from the server or made by the room.
 */
public class AlertInfo implements Serializable {
    /**
     * Alert text; the room may also set it itself.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
