package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry MVPs arrived.
 */
public class MarryMvpData {
}
