package com.bratetix.commonapp.module.room.extra;

/**
 * A system notice that needs a tip dialog.
 */
public class SysInfoData {
    /**
     * The dialog's text; null unless set before posting.
     */
    public String tip;
}
