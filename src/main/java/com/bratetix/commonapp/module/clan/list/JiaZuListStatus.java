package com.bratetix.commonapp.module.clan.list;

import com.bratetix.commonapp.pojo.clan.JiaZuItem;

import java.util.ArrayList;

/**
 * Posted with a page of the clan list; list is null when the page could not be loaded.
 */
public class JiaZuListStatus {
    /**
     * An empty list is a loaded page with no clans, unlike null.
     */
    public ArrayList<JiaZuItem> list;
}
