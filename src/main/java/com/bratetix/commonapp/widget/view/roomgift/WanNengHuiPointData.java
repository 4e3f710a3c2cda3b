package com.bratetix.commonapp.widget.view.roomgift;

/**
 * Event with the points (WanNengHui) balance.
 */
public class WanNengHuiPointData {
    /**
     * The balance is held as a string; parse it before comparing or doing arithmetic.
     */
    public String amount;
}
