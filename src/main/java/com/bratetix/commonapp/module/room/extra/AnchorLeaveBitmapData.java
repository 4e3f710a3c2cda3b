package com.bratetix.commonapp.module.room.extra;

/**
 * The cover shown while the anchor is away is decoded.
 */
public class AnchorLeaveBitmapData {
}
