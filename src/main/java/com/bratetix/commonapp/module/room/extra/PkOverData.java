package com.bratetix.commonapp.module.room.extra;

/**
 * The PK and its punishment time are over.
 */
public class PkOverData {
}
