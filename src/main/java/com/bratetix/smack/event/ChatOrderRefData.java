package com.bratetix.smack.event;

/**
 * An order message arrived: the order shown in a chat is fetched again.
 */
public class ChatOrderRefData {
}
