package com.bratetix.commonapp.module.room.extra;

/**
 * The anchor's "lxgb" function was switched on or off.
 */
public class LxgbResultData {
    /**
     * True when switched on, false when switched off.
     */
    public boolean isLxgbOn;
}
