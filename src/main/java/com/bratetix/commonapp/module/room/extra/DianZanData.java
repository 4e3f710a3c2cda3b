package com.bratetix.commonapp.module.room.extra;

/**
 * Someone in the room liked it: a heart is added.
 */
public class DianZanData {
}
