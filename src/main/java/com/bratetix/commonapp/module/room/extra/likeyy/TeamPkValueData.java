package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK values changed.
 */
public class TeamPkValueData {
}
