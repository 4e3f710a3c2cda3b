package com.bratetix.commonapp.module.room.extra;

/**
 * The cover shown when the room is closed is decoded.
 */
public class VideoCloseBitmapData {
}
