package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

import java.util.Comparator;

/**
 * Oldest first; messages of the same time in the order they were stored.
 */
public class ChatTimeComparator implements Comparator<ChatTable> {
    @Override
    public int compare(ChatTable o1, ChatTable o2) {
        // Equal times fall back to id, so such messages keep a fixed order.
        if (o1.time != o2.time) {
            return o1.time < o2.time ? -1 : 1;
        }
        return Long.compare(o1.id, o2.id);
    }
}
