package com.bratetix.commonapp.module.room.extra.pk;

/**
 * The PK cover bitmaps are decoded.
 */
public class PkExtraBmData {
}
