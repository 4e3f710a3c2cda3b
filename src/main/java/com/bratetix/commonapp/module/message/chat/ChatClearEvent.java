package com.bratetix.commonapp.module.message.chat;

/**
 * The user cleared the chat history (from the chat settings).
 */
public class ChatClearEvent {
}
