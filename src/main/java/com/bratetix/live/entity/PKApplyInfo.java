/*
 * Serializable payload for a PK request, naming the sender and the receiver and giving the kind of
 * PK.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PKApplyInfo implements Serializable{
    /**
     * pk_type	是	int	0=普通PK，1=乱斗，2 商品pk,3 三方pk
     */

    public static final int PK_TYPE_NORMAL = 0;
    public static final int PK_TYPE_LUANDOU = 1;
    public static final int PK_TYPE_PRODUCT = 2;
    public static final int PK_TYPE_3PK = 3;

    public String from;
    public String to;
    public String from_id;
    public String from_level;
    public String from_update_avatar_time;
    public String to_nickname;
    public String from_nickname;
    public String time;

    /**
     * Holds one of the PK_TYPE_* values, 0 through 3, as listed above.
     */
    public int pk_type;
}
