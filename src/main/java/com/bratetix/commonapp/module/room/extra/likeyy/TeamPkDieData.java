package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK user died.
 */
public class TeamPkDieData {
}
