package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A status line for the chat list (grey), from the server or made by the room.
 */
public class VerboseInfo implements Serializable {
    /**
     * Status text; the room may also set it itself.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
