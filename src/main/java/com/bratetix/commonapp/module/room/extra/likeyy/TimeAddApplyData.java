package com.bratetix.commonapp.module.room.extra.likeyy;

import com.bratetix.live.entity.PKTimeAddApplyInfo;

/**
 * The other side asks to add PK time.
 */
public class TimeAddApplyData {
    /**
     * Null unless set before the event is posted.
     */
    public PKTimeAddApplyInfo info;
}
