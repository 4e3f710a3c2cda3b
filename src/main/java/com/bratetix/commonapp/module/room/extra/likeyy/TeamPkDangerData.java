package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK user is in danger, or no longer.
 */
public class TeamPkDangerData {
}
