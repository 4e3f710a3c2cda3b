package com.bratetix.commonapp.module.room.extra;

import com.bratetix.live.entity.PKApplyInfo;

/**
 * Another anchor asks this room for a PK.
 */
public class PKFromZhuBoData {
    /**
     * The request; accepting it asks back the room in info.from.
     */
    public PKApplyInfo info;
}
