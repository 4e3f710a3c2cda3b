package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;

/**
 * A page of older messages of a conversation.
 */
public class UserChatData {
    public ArrayList<ChatTable> list;
}
