package com.bratetix.commonapp.module.room.extra.pk;

import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;

/**
 * Posted when a PK rank has loaded, for a user (userid) or a room (roomnumber).
 */
public class PKLevelData {
    /**
     * userid or roomnumber tells whose rank pkLevelInfo holds.
     */
    public String userid;
    public String roomnumber;
    public PKLevelInfo pkLevelInfo;
}
