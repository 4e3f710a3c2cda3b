package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK started.
 */
public class TeamPKStartData {
}
