package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user asks the anchor to link mic.
 */
public class UserLianMaiApplyInfo implements Serializable {
    /**
     * The applying user; the number and nickname are kept as sent.
     */
    public String userid;
    public String usernumber;
    public String nickname;
}
