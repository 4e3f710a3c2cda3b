package com.bratetix.smack.event;

/**
 * Something arrived for the conversation remoteid. messageType 0: new messages are stored;
 * 1: the conversation was renamed to newname.
 */
public class NewXmppMessageEvent {
    public String remoteid;
    public int messageType;
    /**
     * Set only for messageType 1. ChatConnection posts type 0 with this left null.
     */
    public String newname;
}
