/*
 * Reply listing the tags (categories) of the live lists in data.
 */
package com.bratetix.commonapp.pojo.tag;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class TagListResponse extends ResponseResult {
    public ArrayList<TagItem> data;
}
