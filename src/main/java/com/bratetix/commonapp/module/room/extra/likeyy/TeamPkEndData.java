package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK ended.
 */
public class TeamPkEndData {
}
