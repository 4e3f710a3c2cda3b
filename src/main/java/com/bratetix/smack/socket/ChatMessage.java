package com.bratetix.smack.socket;

/**
 * Conversation ids: a group's conversation id is its group id with a prefix, so it never equals
 * a user id.
 */
public class ChatMessage {
    public static final String GROUP_PREFIX = "group_";

    public static String enGroupId(String groupId) {
        return GROUP_PREFIX + groupId;
    }

    public static String deGroupId(String conversationId) {
        // Ids without the prefix, and null, come back unchanged. For example, "group_7" gives "7",
        // and deGroupId(enGroupId(g)) equals g.
        if (conversationId != null && conversationId.startsWith(GROUP_PREFIX)) {
            return conversationId.substring(GROUP_PREFIX.length());
        }
        return conversationId;
    }
}
