package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry play is over.
 */
public class MarryOverData {
}
