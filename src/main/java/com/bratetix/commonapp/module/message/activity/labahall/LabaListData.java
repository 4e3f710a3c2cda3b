package com.bratetix.commonapp.module.message.activity.labahall;

import com.bratetix.commonapp.pojo.laba.LabaItem;

import java.util.ArrayList;

/**
 * The latest laba messages, newest first; null when the request failed.
 */
public class LabaListData {
    /**
     * Also null when the server answered with a code other than "200".
     */
    public ArrayList<LabaItem> list;
}
