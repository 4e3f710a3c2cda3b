package com.bratetix.commonapp.module.room.extra.wan.viewer;

import com.bratetix.live.entity.WanRefuseInfo;

/**
 * The anchor refused the user's play-along apply.
 */
public class WanRefuseStatus {
    /**
     * The refusal's details as sent for the user.
     */
    public WanRefuseInfo info;
}
