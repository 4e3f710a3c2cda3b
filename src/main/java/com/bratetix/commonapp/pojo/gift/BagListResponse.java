/*
 * Reply listing the user's bag entries, each a gift with its count.
 */
package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class BagListResponse extends ResponseResult {
    public ArrayList<BagGiftData> data;
}
