package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;

import java.util.ArrayList;

/**
 * The gift list with its categories and the cars (zuojia).
 */
public class GiftListResponse extends ResponseResult {
    public ArrayList<Gift> data;
    public ArrayList<GiftCateItem> cate;
    /**
     * The car groups come in the same reply as the gift list.
     */
    public ArrayList<HorseGroup> zuojia;
}
