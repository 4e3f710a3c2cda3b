package com.bratetix.commonapp.module.livelist.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * A page of the hot, secondary or tag list; livelist is null when the request failed.
 */
public class HotLiveStatus {
    /**
     * Check for null before reading: null marks a failed request, not a page without lives.
     */
    public ArrayList<LiveItem> livelist;
}
