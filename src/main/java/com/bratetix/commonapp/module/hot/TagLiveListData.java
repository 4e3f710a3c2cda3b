package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * A page of one tag's lives for the tag pages; hashCode is the request id of the fetcher that
 * asked, so the hot page (which takes every HotLiveStatus) never sees it.
 */
public class TagLiveListData {
    /**
     * Compared with the receiving page's own hashCode(). Any other value belongs to another page.
     */
    public int hashCode;
    public ArrayList<LiveItem> livelist;
}
