package com.bratetix.commonapp.module.hot.recommendview;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * A page of the noble recommended list; hashCode is the request id of the fetcher that asked.
 */
public class GuiZuRecListData {
    /**
     * For the receiver to match against its own request id. Other pages' results are dropped.
     */
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
