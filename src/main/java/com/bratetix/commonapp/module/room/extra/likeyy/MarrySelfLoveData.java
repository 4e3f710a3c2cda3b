package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * This user's marry choice changed.
 */
public class MarrySelfLoveData {
}
