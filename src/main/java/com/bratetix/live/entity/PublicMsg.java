/*
 * Serializable public-chat message from one user, carrying sender level, guizhu and visibility
 * data plus optional SVGA effect fields. Several getters normalise missing values and write the
 * replacement back into the field, so later reads see the normalised value.
 */
package com.bratetix.live.entity;

import android.text.TextUtils;

import java.io.Serializable;

import lib.util.StringUtil;

public class PublicMsg implements Serializable {
    private String fromname;
    private String fromid;
    private String fromlevel;
    private String fromlevelanchor;
    private String img;
    private String imgh;
    private String toname;
    private String guizhu;
    private String content;
    private String state;//用户隐身
    private String usercate;

    public boolean isadmin;//是否公屏发言管理员标志

    public String svga_assets_png; // svga_assets_png 为空时候，就不是发送SVGA
    public String svga_assets_path; // svga_assets_path 为空时候，就不是发送SVGA
    public String chat_bg_color; // 公屏动态背景颜色
    public String chat_title_color;// 公屏动态背景 标题颜色
    public String chat_border_color;// 公屏动态背景 边框颜色


    public String getContent() {
        return this.content;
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

    /**
     * A null or empty guizhu is replaced with "0" and kept, so this getter never returns null.
     */
    public String getGuizhu() {
        if (StringUtil.isEmptyOrNull(guizhu)) {
            guizhu = "0";
        }
        return this.guizhu;
    }

    public String getImgh() {
        // Both the literal text "null" and an empty value become "0.001", which is written back
        // into the field.
        if ("null".equals(imgh) || TextUtils.isEmpty(imgh)) {
            imgh = "0.001";
        }
        return this.imgh;
    }

    public String getState() {
        return this.state;
    }

    public String getToname() {
        return this.toname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getUsercate() {
        return usercate;
    }

    public void setUsercate(String usercate) {
        this.usercate = usercate;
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

    public void setGuizhu(String guizhu) {
        this.guizhu = guizhu;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getImg() {
        // Only the literal text "null" becomes ""; a real null is returned unchanged.
        if ("null".equals(img)) {
            img = "";
        }
        return img;
    }

    public void setImg(String level_logo) {
        this.img = level_logo;
    }

    /**
     * Only a state of exactly "hide" marks a hidden sender.
     */
    public boolean isHideUser() {
        if ("hide".equals(this.state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the content prefix: "sz_svga_" or "zd_lot_" counts, so "sz_svga_3" gives true; null
     * or empty content gives false.
     */
    public boolean isShaiziSvga() {
        if (StringUtil.isEmptyOrNull(this.content)) {
            return false;
        }

        if (this.content.startsWith("sz_svga_")) {
            return true;
        }
        if (this.content.startsWith("zd_lot_")) {
            return true;
        }

        return false;
    }

    /**
     * Same check with the "em_svga_" and "em_lot_" prefixes.
     */
    public boolean isEmojiSvga() {
        if (StringUtil.isEmptyOrNull(this.content)) {
            return false;
        }

        if (this.content.startsWith("em_svga_")) {
            return true;
        }

        if (this.content.startsWith("em_lot_")) {
            return true;
        }

        return false;
    }
}
