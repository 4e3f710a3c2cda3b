package com.bratetix.commonapp.module.room.dialog.paymode;

/**
 * The paid part of the room ended.
 */
public class PayEndTipShowData {
}
