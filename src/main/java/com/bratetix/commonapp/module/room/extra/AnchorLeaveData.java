package com.bratetix.commonapp.module.room.extra;

/**
 * The anchor left the room (isLeave) or came back.
 */
public class AnchorLeaveData {
    /**
     * True when the anchor left, false when he came back.
     */
    public boolean isLeave;
}
