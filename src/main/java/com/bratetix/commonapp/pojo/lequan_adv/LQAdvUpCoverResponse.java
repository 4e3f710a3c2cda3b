package com.bratetix.commonapp.pojo.lequan_adv;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * cover is the address of the uploaded cover image.
 */
public class LQAdvUpCoverResponse extends ResponseResult {
    /**
     * The only field beyond api_code and api_msg; Gson leaves it null when the reply lacks it.
     */
    public String cover;
}
