/*
 * Reply listing loudspeaker messages in data.
 */
package com.bratetix.commonapp.pojo.laba;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class LabaListResponse extends ResponseResult {
    public ArrayList<LabaItem> data;
}
