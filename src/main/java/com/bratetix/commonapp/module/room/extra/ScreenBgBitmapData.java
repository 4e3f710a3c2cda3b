package com.bratetix.commonapp.module.room.extra;

/**
 * The room background bitmap is decoded.
 */
public class ScreenBgBitmapData {
}
