package com.bratetix.commonapp.module.room.extra.wan.anchor;

import com.bratetix.live.entity.WanApplyInfo;

/**
 * The next apply to play along with the anchor, to be answered.
 */
public class WanApplyStatus {
    /**
     * The apply's details, for whoever answers it.
     */
    public WanApplyInfo info;
}
