package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A game win the user may reward the anchor for with a gift.
 */
public class GameWinInfo implements Serializable {
    /**
     * The gift offered as the reward. Id, picture and price are all strings.
     */
    private String giftid;
    private String giftimg;
    private String giftprice;

    public String getGiftid() {
        return giftid;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public String getGiftprice() {
        return giftprice;
    }
}
