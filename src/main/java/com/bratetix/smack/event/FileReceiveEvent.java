package com.bratetix.smack.event;

/**
 * A file of a message in the conversation with userid has been fetched.
 */
public class FileReceiveEvent {
    /**
     * The conversation whose message file arrived; other conversations' screens can skip it.
     */
    public String userid;
}
