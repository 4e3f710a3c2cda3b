/*
 * Reply listing clans in data, beside api_code and api_msg.
 */
package com.bratetix.commonapp.pojo.clan;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class JiaZuListResponse extends ResponseResult {
    public ArrayList<JiaZuItem> data;
}
