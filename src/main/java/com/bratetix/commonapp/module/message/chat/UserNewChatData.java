package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;

/**
 * Messages to append to the open conversation (list), and an extra line shown after them that is
 * not stored (tempMessage).
 */
public class UserNewChatData {
    public ArrayList<ChatTable> list;
    /**
     * ChatModel.send leaves this null.
     */
    public ChatTable tempMessage;
}
