package com.bratetix.commonapp.module.adv;

import com.bratetix.commonapp.pojo.adv.AdvResponse;

/**
 * The hot page's ads; advResponse is null when the request failed.
 */
public class HotAdvStatus {
    /**
     * Null also when the reply had another code or couldn't be parsed.
     */
    public AdvResponse advResponse;
}
