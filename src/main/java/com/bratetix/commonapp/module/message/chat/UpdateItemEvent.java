package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

/**
 * A shown message changed (sent, failed, uploaded): the row with its id is replaced.
 */
public class UpdateItemEvent {
    /**
     * The same object ChatModel changed, not a copy.
     */
    public ChatTable chatMessage;
}
