package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The team PK is over.
 */
public class TeamPkOverData {
}
