package com.bratetix.commonapp.module.message.chat.event;

/**
 * An order step succeeded: 0 accepted, 1 finished.
 */
public class OrderConfirmData {
    public String orderid;
    public int step;
}
