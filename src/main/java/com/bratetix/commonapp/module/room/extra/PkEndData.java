package com.bratetix.commonapp.module.room.extra;

/**
 * The PK fight time is over; the room reads its PKEndInfo.
 */
public class PkEndData {
}
