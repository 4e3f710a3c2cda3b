package com.bratetix.commonapp.module.shop.activity.shouhu;

/**
 * The user bought a guard of the room's anchor.
 */
public class ShouHuBuyResult {
}
