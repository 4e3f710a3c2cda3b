package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user became a guard of the anchor.
 */
public class KaiShouHuInfo implements Serializable {
    /**
     * Id and name of the new guard.
     */
    public String userid;
    public String nickname;
}
