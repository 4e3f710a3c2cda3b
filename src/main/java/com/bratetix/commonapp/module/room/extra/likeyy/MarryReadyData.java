package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry play is getting ready.
 */
public class MarryReadyData {
}
