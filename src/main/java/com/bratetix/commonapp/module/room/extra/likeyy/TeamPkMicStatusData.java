package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK mic seats changed.
 */
public class TeamPkMicStatusData {
}
