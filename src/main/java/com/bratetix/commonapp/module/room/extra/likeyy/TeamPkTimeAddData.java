package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK time was changed.
 */
public class TeamPkTimeAddData {
}
