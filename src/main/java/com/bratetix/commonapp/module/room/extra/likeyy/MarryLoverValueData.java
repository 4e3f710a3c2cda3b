package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry team values changed.
 */
public class MarryLoverValueData {
}
