package com.bratetix.commonapp.module.room.extra;

/**
 * A PK started; is3pk for a three-way PK.
 */
public class PkStartData {
    /**
     * False, the default, means a two-way PK.
     */
    public boolean is3pk;
}
