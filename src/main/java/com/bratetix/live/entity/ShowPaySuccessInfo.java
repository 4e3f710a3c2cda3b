package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The room fee was paid; balance is the user's balance after it.
 */
public class ShowPaySuccessInfo implements Serializable {
    /**
     * The user's balance after paying, as a string.
     */
    public String balance;
}
