package com.bratetix.commonapp.module.message.chat.event;

/**
 * The result of checking the ticket of the invite message chat_id.
 */
public class TicketCheckData {
    public boolean success;
    public long chat_id;
    public String roomnumber;
}
