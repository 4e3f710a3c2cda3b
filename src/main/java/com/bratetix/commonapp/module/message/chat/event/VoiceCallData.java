package com.bratetix.commonapp.module.message.chat.event;

/**
 * Start a voice call from the chat screen with hashCode idCode.
 */
public class VoiceCallData {
    public int idCode;
}
