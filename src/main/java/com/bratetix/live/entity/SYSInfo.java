package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A system notice; needtip "1" also shows it in a dialog.
 */
public class SYSInfo implements Serializable {
    private String msg;
    public String needtip;

    public String getMsg() {
        return msg;
    }

    /**
     * Only exactly "1" shows the dialog; null gives false.
     */
    public boolean isNeedTip() {
        return "1".equals(needtip);
    }
}
