package com.bratetix.commonapp.module.taglist.hottag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * The hot tags; null when the request failed.
 */
public class HotTagStatus {
    /**
     * Left null both on network failure and on any answer whose code is not "200".
     */
    public ArrayList<TagItem> tags;
}
