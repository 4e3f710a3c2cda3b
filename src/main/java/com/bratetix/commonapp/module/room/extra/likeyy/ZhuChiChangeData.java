package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The host seat changed: isXiaMai when the host left it, isSelf when it is this user.
 */
public class ZhuChiChangeData {
    /**
     * Both default to false: the host took the seat, and it is another user.
     */
    public boolean isXiaMai;
    public boolean isSelf;
}
