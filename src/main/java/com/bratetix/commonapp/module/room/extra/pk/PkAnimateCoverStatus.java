package com.bratetix.commonapp.module.room.extra.pk;

/**
 * Posted when the PK cover bitmaps are ready to slide in.
 */
public class PkAnimateCoverStatus {
}
