package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * One bag entry: the gift and how many the user holds.
 */
public class BagGiftData implements Serializable {
    public Gift item;
    /**
     * A count kept as text here, while Gift keeps its stock as the long itemnum.
     */
    public String item_num;
}
