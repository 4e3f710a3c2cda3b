package com.bratetix.commonapp.pojo.adv;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * The hot page's banner ads, with the notice line shown under them (noticeurl opens on a tap).
 */
public class AdvResponse extends ResponseResult {
    public ArrayList<AdvItem> data;
    /**
     * notice and noticeurl belong to the whole reply, not to any single ad.
     */
    public String notice;
    public String noticeurl;
}
