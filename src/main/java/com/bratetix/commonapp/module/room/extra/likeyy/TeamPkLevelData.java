package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK weapon levels changed.
 */
public class TeamPkLevelData {
}
