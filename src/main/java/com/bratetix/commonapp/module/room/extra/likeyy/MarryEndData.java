package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry round ended.
 */
public class MarryEndData {
}
