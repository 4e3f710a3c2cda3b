package com.bratetix.commonapp.pojo.adv;

/**
 * One banner ad: pic is a path on the API host, url the page a tap opens.
 */
public class AdvItem {
    public String id;
    public String title;
    /**
     * Not a full URL; it needs the API host in front before it is loaded.
     */
    public String pic;
    public String url;
}
