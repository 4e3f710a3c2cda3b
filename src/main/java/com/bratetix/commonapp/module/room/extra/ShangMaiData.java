package com.bratetix.commonapp.module.room.extra;

/**
 * A user went on mic; isSelf when it is this user.
 */
public class ShangMaiData {
    /**
     * Defaults to false: another user went on mic.
     */
    public boolean isSelf;
}
