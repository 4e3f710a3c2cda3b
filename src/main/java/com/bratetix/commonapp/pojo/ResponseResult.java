package com.bratetix.commonapp.pojo;

/**
 * Every reply carries api_code ("200" = success) and api_msg.
 */
public class ResponseResult {
    /**
     * A String, so success is "200".equals(api_code), not a numeric compare.
     */
    public String api_code;
    public String api_msg;

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }
}
