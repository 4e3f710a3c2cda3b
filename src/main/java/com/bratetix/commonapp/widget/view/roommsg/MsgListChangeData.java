package com.bratetix.commonapp.widget.view.roommsg;

/**
 * A change of the chat list: notifyStatus 0 appends roomMsgItem, 1 updates the line at
 * notifyIndex, 2 changes nothing.
 */
public class MsgListChangeData {
    public int notifyStatus;
    /**
     * Read only with notifyStatus 1, and it must be a valid index into the chat list.
     */
    public int notifyIndex;
    public RoomMsgItem roomMsgItem;
}
