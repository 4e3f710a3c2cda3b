package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Gifts a user received: count in all, data the kinds.
 */
public class UserGiftListResponse extends ResponseResult {
    /**
     * count counts gifts while data lists kinds, so count need not equal data.size().
     */
    public int count;
    public ArrayList<Gift> data;
}
