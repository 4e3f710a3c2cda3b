package com.bratetix.commonapp.module.home.topview;

import com.bratetix.commonapp.pojo.home.top.HomeTopItem;

/**
 * Posted when the current tab of the main screen is tapped again; its page scrolls back to the top.
 */
public class ItemSelectData {
    /**
     * The tab that was tapped again.
     */
    public HomeTopItem item;

    public ItemSelectData(HomeTopItem item) {
        this.item = item;
    }
}
