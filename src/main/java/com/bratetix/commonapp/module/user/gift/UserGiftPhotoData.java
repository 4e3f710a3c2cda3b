package com.bratetix.commonapp.module.user.gift;

import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/**
 * Posted when the gifts a user received have loaded: count in all, gifts the first few kinds.
 */
public class UserGiftPhotoData {
    public String userid;
    public int count;
    /**
     * count is the total received, so it can differ from gifts.size().
     */
    public ArrayList<Gift> gifts;
}
