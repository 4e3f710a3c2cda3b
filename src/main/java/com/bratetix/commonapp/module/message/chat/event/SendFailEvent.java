package com.bratetix.commonapp.module.message.chat.event;

/**
 * A message could not be sent; tip says why.
 */
public class SendFailEvent {
    /**
     * Never empty when ChatModel posts it: a missing reason becomes chat_send_fail.
     */
    public String tip;
}
