package com.bratetix.commonapp.module.room.extra;

/**
 * The PK scores changed; the room reads its PKValueInfo.
 */
public class PkValueData {
}
