package com.bratetix.commonapp.widget.activity.share;

import java.io.Serializable;

/**
 * The promotion share page's data, as the web page sends it: the background picture and the QR
 * code picture with their sizes and the QR code's place on the background, in the background's
 * pixels.
 */
public class TuiGuangInfo implements Serializable {
    public String xingtan_point;
    public String today_point;
    public String rule;
    // the QR code picture; share_url_str is the link it encodes
    public String share_url;
    public String share_url_str;
    public String share_page_bg;
    /**
     * Sizes and offsets arrive as strings. Callers parse them and must handle empty or malformed
     * values.
     */
    public String page_bg_w;
    public String page_bg_h;
    public String page_qr_w;
    public String page_qr_h;
    public String left;
    public String top;
}
