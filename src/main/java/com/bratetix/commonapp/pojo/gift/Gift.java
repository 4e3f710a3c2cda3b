package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * A gift as the server lists it. Bag items are Gifts too: the panel tags them with the bag
 * category id "-2" and keeps their stock in itemnum.
 */
public class Gift implements Serializable {
    /**
     * GiftCateItem.isBagGift uses the same constant, so bag tabs and bag gifts always agree.
     */
    public static final String BAG_CATE_ID = "-2";

    public String id;
    public String name;
    public String icon;
    public String intr;// 描述
    public String price;
    public String tag;// 角标文字
    public String tag_bg_color;// 角标颜色 1~10
    public String giftcateid;
    // "tuya" 涂鸦(路径)礼物, "rmb" 人民币礼物, "balance2" / "balance3" 其他币种, 空为普通礼物
    public String gifttype;
    // "0": 不在礼物面板显示
    public String is_show;
    // 动画 zip 的文件名，空时用 id
    public String filename;
    public String uptime;
    // "1": zip 用新密码
    public String newpwd;
    public long itemnum;
    public boolean selected;

    public String getFileName() {
        // A null or empty filename falls back to id; for example, id "12" with no filename gives
        // "12".
        return StringUtil.isEmptyOrNull(filename) ? id : filename;
    }

    public boolean isHongBao(String hongBaoName) {
        // Matched by exact name, and a null name never matches.
        return name != null && name.equals(hongBaoName);
    }

    public boolean isBagGift() {
        return BAG_CATE_ID.equals(giftcateid);
    }

    public boolean isTuYaGift() {
        return "tuya".equals(gifttype);
    }

    public boolean isRmbGift() {
        return "rmb".equals(gifttype);
    }

    public boolean isBalance2Gift() {
        return "balance2".equals(gifttype);
    }

    public boolean isBalance3Gift() {
        return "balance3".equals(gifttype);
    }

    /**
     * Bag items are listed only on the bag pages.
     */
    public boolean canShowInList() {
        // Hidden only when is_show is exactly "0"; null or any other value shows, unless the gift
        // is in the bag category.
        return !"0".equals(is_show) && !isBagGift();
    }

    public long getPrice() {
        try {
            // null, "", "12.5", "abc" and values past the long range all give 0.
            return Long.parseLong(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
