/*
 * Carries the gift marquee text in one public, mutable field.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 礼物跑马灯的文字 */
public class SendGiftEvent {
    public String txt;
}
