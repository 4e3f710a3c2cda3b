package com.bratetix.commonapp.module.message.chat.event;

/**
 * Send a room ticket to the open chat.
 */
public class SendInviteData {
    public String ticketid;
    public String roomnumber;
    /**
     * "0" makes the chat row show the invite as used.
     */
    public String valied;
    public String invite_type;
}
