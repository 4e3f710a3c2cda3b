/*
 * Serializable gift-sending event between two users, carrying gift, balance and level data. Beyond
 * plain accessors, it classifies the gift: isLuxGift treats video-type flash links and drawn-path
 * gifts as special, and isShaiZiGift and isValiedGift match fixed gift ids. getRoomuserpoint falls
 * back to topoint when the room points value is unusable.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

public class SGGInfo implements Serializable {
    private String img;
    private String imgh;
    /**
     * One inner list of floats per entry; isPathGift looks only at the first inner list.
     */
    public ArrayList<ArrayList<Float>> imgspath;
    private String fromid;
    private String fromname;
    private String fromlevel;
    private String fromlevelanchor;
    private String toname;
    private String toid;
    private String giftid;
    private String giftname;
    private String giftflash;
    private String giftcount;
    private String giftimg;
    private String fromyue;
    private String frombalance2;
    private String toyue;
    private String topoint;
    private String attach;
    private String toyueadd;
    private String state;
    private String reward_multiple;
    private String reward_money;

    //    fromid送礼用户ID
    //    fromname送礼用户昵称
    //    fromlevel送礼用户等级
    //    fromlevelanchor送礼用户主播等级
    //    img送礼者上的等级图标
    //    imgh主播上的等级图标
    //    toid收礼用户ID
    //    toname收礼用户昵称
    //    giftid	礼物ID
    //    giftname	礼物名称
    //    giftflash	礼物视频	不为空视频
    //    flashscale	礼物视频缩放比例
    //    giftcount	礼物数量
    //    giftimg礼物图片
    //    fromyue送礼用户剩余金币
    //    frombalance2TAB-送礼用户剩余下线币
    //    toyue收礼用户剩余金币
    //    topoint积分
    //    attach;//备注
    //    toyueadd增量递减模式下，个人购买那金币

    private String roomuserpoint;
    /**
     * Set only through setIsflash; nothing in this class derives it from giftflash.
     */
    private boolean isflash;
    private float flashscale;//视频缩放比例
    private long time;
    private String update_avatar_time;//送礼人头像框开始时间


    public String getAttach() {
        return this.attach;
    }

    public float getFlashscale() {
        return this.flashscale;
    }

    public String getFrombalance2() {
        return this.frombalance2;
    }

    public String getFromid() {
        return this.fromid;
    }

    public String getFromlevel() {
        return this.fromlevel;
    }

    public String getFromlevelanchor() {
        return this.fromlevelanchor;
    }

    public String getFromname() {
        return this.fromname;
    }

    public String getFromyue() {
        return this.fromyue;
    }

    public String getGiftcount() {
        return this.giftcount;
    }

    public String getGiftflash() {
        return this.giftflash;
    }

    public String getGiftid() {
        return this.giftid;
    }

    public String getGiftimg() {
        return this.giftimg;
    }

    public String getGiftname() {
        // Never returns null: a null or empty giftname comes back as "", and the field itself is
        // left unchanged.
        return StringUtil.isEmptyOrNull(this.giftname) ? "" : this.giftname;
    }

    public String getImgh() {
        return this.imgh;
    }

    public String getRoomuserpoint() {
        // Falls back to topoint both when roomuserpoint is null or empty and when it holds the
        // marker "exception"; with roomuserpoint "exception" and topoint "120" the result is
        // "120".
        if (StringUtil.isEmptyOrNull(roomuserpoint)) {
            return topoint;
        }
        if (roomuserpoint.equals("exception")) {
            return topoint;
        } else {
            return roomuserpoint;
        }
    }

    /**
     * The setter name differs from the field; it fills roomuserpoint, which getRoomuserpoint
     * reads.
     */
    public void setRoomUsersPoint(String s) {
        this.roomuserpoint = s;
    }


    public long getTime() {
        return time;
    }


    public String getState() {
        return this.state;
    }

    public String getToid() {
        return this.toid;
    }

    public String getToname() {
        return this.toname;
    }

    public String getTopoint() {
        return this.topoint;
    }

    public String getToyue() {
        return this.toyue;
    }

    public String getToyueadd() {
        return this.toyueadd;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setFlashscale(float flashscale) {
        this.flashscale = flashscale;
    }

    public void setFrombalance2(String frombalance2) {
        this.frombalance2 = frombalance2;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public void setFromlevel(String fromlevel) {
        this.fromlevel = fromlevel;
    }

    public void setFromlevelanchor(String fromlevelanchor) {
        this.fromlevelanchor = fromlevelanchor;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public void setFromyue(String fromyue) {
        this.fromyue = fromyue;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public void setGiftflash(String giftflash) {
        this.giftflash = giftflash;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public void setTopoint(String topoint) {
        this.topoint = topoint;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public void setToyueadd(String toyueadd) {
        this.toyueadd = toyueadd;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isflash() {
        return this.isflash;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIsflash(boolean isflash) {
        this.isflash = isflash;
    }

    /**
     * Only a state of exactly "hide" counts.
     */
    public boolean isHideUser() {
        if ("hide".equals(this.state)) {
            return true;
        }
        return false;
    }

    public boolean isPathGift() {
        // True only when imgspath has at least one inner list and that first list is non-empty;
        // later lists are not checked.
        if (ListUtil.isEmptyOrNull(imgspath)) {
            return false;
        }
        ArrayList<Float> floatlist = imgspath.get(0);
        return !ListUtil.isEmptyOrNull(floatlist);
    }

    public boolean isLuxGift() {
        // A non-empty giftflash decides on its own: it is special when the link contains "swf",
        // "svga" or "mp4" anywhere, so "a.svga" gives true and "a.gif" false, and imgspath is then
        // never consulted.
        if (!StringUtil.isEmptyOrNull(this.getGiftflash())) {
            if (this.getGiftflash().contains("swf")) {
                return true;
            } else if (this.getGiftflash().contains("svga")) {
                return true;
            } else if (this.getGiftflash().contains("mp4")) {
                return true;
            } else {
                return false;
            }
        } else {
            // With no giftflash, a path-drawn gift still counts as special.
            if (isPathGift()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShaiZiGift() {
        // Matches only the gift id string "830".
        if ("830".equals(giftid)) {
            return true;
        }
        return false;
    }

    public boolean isValiedGift() {
        // Each listed id returns false; any other id, null included, is treated as valid.
        if ("8001".equals(giftid)) {
            return false;
        }
        if ("570".equals(giftid)) {
            return false;
        }
        if ("569".equals(giftid)) {
            return false;
        }
        return true;
    }

    public String getReward_multiple() {
        return reward_multiple;
    }

    public void setReward_multiple(String reward_multiple) {
        this.reward_multiple = reward_multiple;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getUpdate_avatar_time() {
        return update_avatar_time;
    }

    public void setUpdate_avatar_time(String update_avatar_time) {
        this.update_avatar_time = update_avatar_time;
    }

}
