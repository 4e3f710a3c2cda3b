package com.bratetix.commonapp.module.message.chat.event;

import com.bratetix.commonapp.pojo.paidan.OrderInfo;

/**
 * The open order between the user and remoteuserid, or null orderInfo when there is none.
 */
public class ChatOrderInfoData {
    public String remoteuserid;
    public OrderInfo orderInfo;
}
