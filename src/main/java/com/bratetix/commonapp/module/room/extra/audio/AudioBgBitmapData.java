package com.bratetix.commonapp.module.room.extra.audio;

/**
 * The audio room background bitmap is decoded.
 */
public class AudioBgBitmapData {
}
