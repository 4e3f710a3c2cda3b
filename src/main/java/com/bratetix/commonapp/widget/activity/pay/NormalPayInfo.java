package com.bratetix.commonapp.widget.activity.pay;

/**
 * A payment a web page asks for.
 */
public class NormalPayInfo {
    /**
     * All values are kept as the page's strings and are not parsed here.
     */
    public String alipaytype;
    public String wxpaytype;
    public String paytype;
    public String price;
}
