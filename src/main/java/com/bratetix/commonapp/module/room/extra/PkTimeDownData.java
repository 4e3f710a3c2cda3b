package com.bratetix.commonapp.module.room.extra;

/**
 * Posted when a PK countdown reaches zero: isStartTime for the PK time, isEndTime for the
 * punishment time.
 */
public class PkTimeDownData {
    /**
     * Which countdown ended; both stay false unless the poster sets one.
     */
    public boolean isStartTime;
    public boolean isEndTime;
}
