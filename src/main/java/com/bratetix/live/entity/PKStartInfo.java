/*
 * Serializable data for a starting PK, with fields for both sides and an optional third, plus
 * helpers that pick the other participant's value from a given id.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class PKStartInfo implements Serializable{


    public String time;
    public String from;
    public String to;
    public String from_video;
    public String to_video;
    public String to_nickname;
    public String from_nickname;
    public String from_userid;
    public String to_userid;
    public String cf_second;
    public String pkid;

    //增加商品PK时候，需要这个字段。1，是商品pk  0，直播间PK
    public String mall_pk;

    public boolean is3PK;
    public String three;//邀请pk的麦序号
    public String three_video;
    public String three_nickname;
    public String three_userid;

    public boolean isPC;
    public String jieshouren_video;
    public String faqiren_video;
    public String from_level_image;
    public String to_level_image;
    public String double_time;

    /**
     * Only the exact string "1" counts as a product PK; null or any other value means a room PK.
     */
    public boolean getIsProductPk(){
        return "1".equals(mall_pk);
    }

    /**
     * Returns whichever of from and to is not fromId; fromId must be non-null because equals is
     * called on it.
     */
    public String getCenterNumber(String fromId) {
        if (fromId.equals(from)) {
            return to;
        }
        return from;
    }

    /**
     * Returns to when inviteId matches three, otherwise three; with three "5" and to "9", inviteId
     * "5" gives "9" and "7" gives "5".
     */
    public String getRightNumber(String inviteId) {
        if (inviteId.equals(three)) {
            return to;
        } else {
            return three;
        }
    }
}
