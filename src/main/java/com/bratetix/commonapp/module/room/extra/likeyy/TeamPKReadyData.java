package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK is getting ready.
 */
public class TeamPKReadyData {
}
