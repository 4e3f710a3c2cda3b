/*
 * Wraps the JSON string a web page sends through the script bridge and exposes its fields by key.
 * Each getter uses optString, so a missing key yields an empty string rather than an exception.
 * Only the constructor throws, when the text is not a JSON object.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActionParams extends JSONObject {
    public WebActionParams(String json) throws JSONException {
        super(json);
    }

    public String getAction() {
        return optString("action");
    }

    public String getId() {
        return optString("id");
    }

    public String getPrice() {
        return optString("price");
    }

    public String getRoomNumber() {
        return optString("roomnumber");
    }

    public String getShareAddress() {
        return optString("share_address");
    }

    public String getCallback() {
        return optString("callback");
    }

    public String getShareContent() {
        return optString("share_content");
    }

    public String getShareTitle() {
        return optString("share_title");
    }

    /**
     * Copies twelve keys into a new TuiGuangInfo under the same names, all as strings;
     * TuiGuangShareActivity later parses the size and offset fields as numbers.
     */
    public TuiGuangInfo getTuiGuangInfo() {
        TuiGuangInfo info = new TuiGuangInfo();
        info.xingtan_point = optString("xingtan_point");
        info.today_point = optString("today_point");
        info.rule = optString("rule");
        info.share_url = optString("share_url");
        info.share_url_str = optString("share_url_str");
        info.share_page_bg = optString("share_page_bg");
        info.page_bg_w = optString("page_bg_w");
        info.page_bg_h = optString("page_bg_h");
        info.page_qr_w = optString("page_qr_w");
        info.page_qr_h = optString("page_qr_h");
        info.left = optString("left");
        info.top = optString("top");
        return info;
    }

    public String getUserId() {
        return optString("userid");
    }

    /**
     * The comparison is case-sensitive: only a callback of exactly "getlife" counts.
     */
    public boolean isGetLife() {
        return "getlife".equals(getCallback());
    }

    /**
     * Maps the page's key names onto NormalPayInfo fields: androidalitype becomes alipaytype,
     * androidwxtype becomes wxpaytype, and total_pay becomes price.
     */
    public NormalPayInfo getPayInfo() {
        NormalPayInfo pi = new NormalPayInfo();
        pi.alipaytype = optString("androidalitype");
        pi.wxpaytype = optString("androidwxtype");
        pi.paytype = optString("paytype");
        pi.price = optString("total_pay");
        return pi;
    }

}
