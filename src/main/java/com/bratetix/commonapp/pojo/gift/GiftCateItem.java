package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * A category tab of the gift panel; startindex and endindex are its first and last page.
 */
public class GiftCateItem implements Serializable {
    public String catename;
    public String giftcateid;// "-1" 全部, "-2" 背包
    public boolean selected;
    /**
     * Page indexes of this tab in the panel, first and last both included.
     */
    public int startindex;
    public int endindex;

    /**
     * Compares against Gift.BAG_CATE_ID so the bag tab matches the bag gifts.
     */
    public boolean isBagGift() {
        return Gift.BAG_CATE_ID.equals(giftcateid);
    }
}
