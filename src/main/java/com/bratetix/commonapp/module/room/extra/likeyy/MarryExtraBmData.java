package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry room background bitmap is decoded.
 */
public class MarryExtraBmData {
}
