package com.bratetix.commonapp.widget.view.roomflymsg;

/**
 * A message flying across the room: its text, kind, state and the sender's avatar.
 */
public class FlyMsgItem {
    /**
     * The fly views show only msg; type, state and avatar are not read there.
     */
    public String msg;
    public int type;
    public String state;
    public String avatar;
}
