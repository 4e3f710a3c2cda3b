package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK teams changed.
 */
public class TeamPkTeamData {
}
