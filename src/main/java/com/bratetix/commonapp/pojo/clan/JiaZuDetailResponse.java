/*
 * Reply for one clan's details, with its members in data.
 */
package com.bratetix.commonapp.pojo.clan;

import com.bratetix.commonapp.pojo.ResponseResult;

public class JiaZuDetailResponse extends ResponseResult {
    public JiaZuDetail data;
}
