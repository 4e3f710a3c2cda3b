package com.bratetix.commonapp.module.room.extra;

/**
 * A user left the mic.
 */
public class XiaMaiData {
}
