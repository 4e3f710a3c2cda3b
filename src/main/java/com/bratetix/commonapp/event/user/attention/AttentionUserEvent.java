package com.bratetix.commonapp.event.user.attention;

/**
 * A follow or unfollow of userId was answered by the server.
 */
public class AttentionUserEvent {
    /**
     * The user the follow state applies to.
     */
    public String userId;
    /**
     * True after a follow, false after an unfollow.
     */
    public boolean isAttention;
}
