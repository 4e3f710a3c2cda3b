package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

/**
 * What a chat row asks its screen to do.
 */
public interface ChatItemClickListener {
    /**
     * The other side is looking at a view-once message: a screenshot now is reported to them.
     */
    void receiveScreenShotMessage(ChatTable message, int position);

    /**
     * The row's message changed: store it and redraw the row.
     */
    void refreshItem(ChatTable message, int position);
}
