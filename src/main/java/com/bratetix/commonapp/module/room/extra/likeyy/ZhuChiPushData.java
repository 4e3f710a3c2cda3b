package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * This user, as host, got a push address.
 */
public class ZhuChiPushData {
}
